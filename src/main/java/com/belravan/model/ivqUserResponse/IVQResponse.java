package com.belravan.model.ivqUserResponse;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class IVQResponse {
}
