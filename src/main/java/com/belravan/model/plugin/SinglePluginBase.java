package com.belravan.model.plugin;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class SinglePluginBase {
}
