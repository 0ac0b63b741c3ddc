package com.belravan.model.share;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class ShareBase {
}
