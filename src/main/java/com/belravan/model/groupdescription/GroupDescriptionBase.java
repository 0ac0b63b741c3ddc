package com.belravan.model.groupdescription;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class GroupDescriptionBase {
}
