/*
 * Holds one chat message parsed from JSON (id, sender, receiver, text, timestamp) plus two local
 * fields, _myText and _status, which Jackson never reads or writes. Messages compare by id alone,
 * so sorting a list orders it by id text rather than by timestamp.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessage implements Comparable<UserMessage> {

  @JsonProperty("id")
  private String _id;

  @JsonProperty("senderId")
  private String _senderId;

  /**
   * The JSON key is spelled "recieverId", and binding matches it exactly, so a key spelled
   * otherwise is dropped as unknown.
   */
  @JsonProperty("recieverId")
  private String _recieverId;

  @JsonProperty("text")
  private String _text;

  @JsonProperty("timeStamp")
  private Long _timeStamp;


  @JsonIgnore
  private boolean _myText;

  @JsonIgnore
  private int _status;




  public String get_id() {
    return _id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String get_senderId() {
    return _senderId;
  }

  public void set_senderId(String _senderId) {
    this._senderId = _senderId;
  }

  public String get_recieverId() {
    return _recieverId;
  }

  public void set_recieverId(String _recieverId) {
    this._recieverId = _recieverId;
  }

  public String get_text() {
    return _text;
  }

  public void set_text(String _text) {
    this._text = _text;
  }

  public Long get_timeStamp() {
    return _timeStamp;
  }

  public void set_timeStamp(Long _timeStamp) {
    this._timeStamp = _timeStamp;
  }

  public boolean is_myText() {
    return _myText;
  }

  public void set_myText(boolean _myText) {
    this._myText = _myText;
  }

  public int get_status() {
    return _status;
  }

  public void set_status(int _status) {
    this._status = _status;
  }





  /**
   * Compares ids with String.compareTo, character by character, so "m10" sorts before "m9" because
   * '1' is below '9'. Both ids must be non-null, or a NullPointerException is thrown.
   */
  @Override
  public int compareTo(UserMessage o) {
    return get_id().compareTo(o.get_id());
  }
}
