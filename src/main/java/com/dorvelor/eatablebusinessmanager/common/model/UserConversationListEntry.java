/*
 * Holds one row of a conversation list, parsed from JSON with unknown keys skipped: a user's name,
 * id, nick and image, the last message and a timestamp. The _seen flag is not bound from JSON and
 * defaults to true, so every freshly parsed entry reads as seen until set_seen(false) is called.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserConversationListEntry {

  @JsonProperty("userName")
  private String _userName;

  @JsonProperty("userId")
  private String _userId;

  @JsonProperty("userNick")
  private String _userNick;

  @JsonProperty("userImage")
  private String _userImage;

  @JsonProperty("lastMessage")
  private String _lastMessage;

  /**
   * A boxed Long, so a missing "timeStamp" gives null; sorting or comparing by it needs a null
   * check before unboxing.
   */
  @JsonProperty("timeStamp")
  private Long _timeStamp;

  @JsonIgnore
  private boolean _seen = true;





  public String get_userName() {
    return _userName;
  }

  public void set_userName(String _userName) {
    this._userName = _userName;
  }

  public String get_userId() {
    return _userId;
  }

  public void set_userId(String _userId) {
    this._userId = _userId;
  }

  public String get_userNick() {
    return _userNick;
  }

  public void set_userNick(String _userNick) {
    this._userNick = _userNick;
  }

  public String get_userImage() {
    return _userImage;
  }

  public void set_userImage(String _userImage) {
    this._userImage = _userImage;
  }

  public String get_lastMessage() {
    return _lastMessage;
  }

  public void set_lastMessage(String _lastMessage) {
    this._lastMessage = _lastMessage;
  }

  public Long get_timeStamp() {
    return _timeStamp;
  }

  public void set_timeStamp(Long _timeStamp) {
    this._timeStamp = _timeStamp;
  }

  public boolean is_seen() {
    return _seen;
  }

  public void set_seen(boolean _seen) {
    this._seen = _seen;
  }
}
