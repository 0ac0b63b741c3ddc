package com.belravan.model.deeplink;

/** Request body of ServerApiDefinitionInterface; its fields come with the code that reads them. */
public class ShareRequest {
}
