package com.belravan.model.quiz;

/** Reply of a ServerApiDefinitionInterface call; its fields come with the code that reads them. */
public class QuizSingleCategory {
}
