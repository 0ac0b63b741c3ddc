package com.belravan.model.quiz;

import java.util.List;

/** Reply of getQuizTopics / adminQuizGetTopics: the plugin's topics. */
public class QuizTopic {
    private List<QuizCategoryEntity> data;

    public List<QuizCategoryEntity> getData() {
        return data;
    }
}
