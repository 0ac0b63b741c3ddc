package com.belravan.model.quiz;

/** Reply of adminQuizAddTopic: the topic added. */
public class QuizSingleCategory {
    private QuizCategoryEntity data;

    public QuizCategoryEntity getData() {
        return data;
    }
}
