/*
 * Declares no methods; FeedQuestionsListener extends it as a shared parent type.
 */
package com.belravan.interfaces.feed;

public interface FeedBaseListener {
}
