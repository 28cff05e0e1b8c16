/*
 * Bundles the per-player UploadScore lists for one scorecard, together with the scorecard id and
 * an isFinish text flag.
 */
package com.gallavio.citygolf.bean;

import java.util.List;

public class UploadScoreCard extends SerializableI {

   public UploadScoreCard() {
   }

   /**
    * Assigns the three arguments directly, so the stored list is the caller's own object and later
    * changes to it show through getUserScoreList. The no-argument constructor leaves all three
    * fields null.
    */
   public UploadScoreCard(List<UploadScore> userScoreList, String isFinish, String scorecard_id) {
      this.userScoreList = userScoreList;
      this.isFinish = isFinish;
      this.scorecard_id = scorecard_id;
   }

   private List<UploadScore> userScoreList;
   private String isFinish;
   private String scorecard_id;

   public List<UploadScore> getUserScoreList() {
      return userScoreList;
   }

   public void setUserScoreList(List<UploadScore> userScoreList) {
      this.userScoreList = userScoreList;
   }

   public String getIsFinish() {
      return isFinish;
   }

   public void setIsFinish(String isFinish) {
      this.isFinish = isFinish;
   }

   public String getScorecard_id() {
      return scorecard_id;
   }

   public void setScorecard_id(String scorecard_id) {
      this.scorecard_id = scorecard_id;
   }
}
