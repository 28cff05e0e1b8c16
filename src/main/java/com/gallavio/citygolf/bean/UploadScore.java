/*
 * Pairs one player id with that player's list of CardScore entries. The setter keeps the list
 * reference it is given, and the getter returns that same list.
 */
package com.gallavio.citygolf.bean;

import java.util.List;

public class UploadScore extends SerializableI {

   private String playerId;
   private List<CardScore> scoreList;

   public String getPlayerId() {
      return playerId;
   }

   public void setPlayerId(String playerId) {
      this.playerId = playerId;
   }

   public List<CardScore> getScoreList() {
      return scoreList;
   }

   public void setScoreList(List<CardScore> scoreList) {
      this.scoreList = scoreList;
   }
}
