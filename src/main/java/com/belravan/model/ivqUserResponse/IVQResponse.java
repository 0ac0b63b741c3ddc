package com.belravan.model.ivqUserResponse;

/** Reply of ivqUserResponse: whether the answer to the in-video question was right. */
public class IVQResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean correct;

        public boolean isCorrect() {
            return correct;
        }
    }
}
