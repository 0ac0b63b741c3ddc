package com.belravan.model.video;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class VideoRegister {
}
