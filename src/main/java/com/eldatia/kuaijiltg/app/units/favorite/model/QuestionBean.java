/*
 * Plain holder for a favorited question's ids, text and added-time string.
 */
package com.eldatia.kuaijiltg.app.units.favorite.model;

public class QuestionBean {
    public String id;
    public String qid;
    public String content;
    public String addtime;
}
