package com.belravan.model.requests;

/** Request body of ServerApiDefinitionInterface; its fields come with the code that reads them. */
public class UpdatePackageRequest {
}
