/*
 * Jackson-bound record of one transaction as read from JSON: amounts, timestamps, the initiator's
 * name, roles and email, the guest, table and group details, order entries, and experience
 * feedback. Every field is private, given a fixed JSON key by @JsonProperty, and exposed through a
 * plain get_/set_ pair with no checks or derived values. Unknown keys are ignored, so extra fields
 * in the input do not break parsing. Primitive int fields read 0 when their key is missing, while
 * Long, Boolean, String and List fields stay null, and callers must handle that before unboxing or
 * iterating.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Without ignoreUnknown, Jackson by default fails on any JSON key that is not mapped to a field
 * below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class ClubTransaction {

    @JsonProperty("id")
    private String _id;

    @JsonProperty("branchCode")
    private String _branchCode;

    /**
     * Amounts are whole-number ints with no fractional part. A missing key reads as 0, which
     * cannot be told apart from a zero amount that was actually sent.
     */
    @JsonProperty("totalBillAmount")
    private int _totalBillAmount;

    @JsonProperty("redeemPointAmount")
    private int _redeemPointAmount;

    @JsonProperty("userPaidAmount")
    private int _userPaidAmount;

    @JsonProperty("earnPointAmount")
    private int _earnPointAmount;

    /**
     * Timestamps are boxed Long, so an absent key stays null. Assigning such a getter result to a
     * primitive long then throws NullPointerException. The class does not relate the four
     * timestamps to one another.
     */
    @JsonProperty("initTimeStamp")
    private Long _initTimeStamp;

    @JsonProperty("sortByTimeStamp")
    private Long _sortByTimeStamp;

    @JsonProperty("billingTimeStamp")
    private Long _billingTimeStamp;

    @JsonProperty("expiresOnTimeStamp")
    private Long _expiresOnTimeStamp;

    /**
     * Plain text, with no set of allowed values checked here; null when the key is absent.
     */
    @JsonProperty("failReason")
    private String _failReason;

    @JsonProperty("initiatorName")
    private String _initiatorName;

    /**
     * Holds whatever list Jackson or the setter supplies. The getter returns that same list
     * object, so a caller's changes to it are seen by every other holder of this transaction.
     */
    @JsonProperty("initiatorRoles")
    private List<String> _initiatorRoles;

    @JsonProperty("initiatorEmail")
    private String _initiatorEmail;

    /**
     * Nested guest record, parsed as UserSearchResult using that class's own mapping; null if the
     * key is missing.
     */
    @JsonProperty("user")
    private UserSearchResult _user;

    @JsonProperty("billId")
    private String _billId;

    /**
     * The table number is a String, so it is compared as text and may hold characters other than
     * digits. ClubTransactionCall and ClubTransactionGroupResult also carry a table number as a
     * String.
     */
    @JsonProperty("tableNumber")
    private String _tableNumber;

    /**
     * The type and transactionStatus strings are not limited to an enum here. An unexpected value
     * from JSON is kept as it is instead of failing the parse.
     */
    @JsonProperty("type")
    private String _type;

    /**
     * Each Boolean flag in this class has three states: true, false, or null when the key was
     * absent. Testing a null flag in an if condition throws NullPointerException through unboxing.
     */
    @JsonProperty("isSelfService")
    private Boolean _isSelfService;

    /**
     * currentPoint and visitNumber are primitive ints, so an absent key and a real 0 look the
     * same.
     */
    @JsonProperty("currentPoint")
    private int _currentPoint;

    @JsonProperty("transactionStatus")
    private String _transactionStatus;

    @JsonProperty("visitNumber")
    private int _visitNumber;

    @JsonProperty("isUserInitiated")
    private Boolean _isUserInitiated;

    @JsonProperty("hasSelectedExclusiveOffer")
    private Boolean _hasSelectedExclusiveOffer;

    @JsonProperty("inStoreExpReceived")
    private Boolean _inStoreExpReceived;

    /**
     * The feedback texts, like the index strings further down, are free strings. Nothing here ties
     * a feedback value to its matching Boolean flag or index.
     */
    @JsonProperty("inStoreExpFeedback")
    private String _inStoreExpFeedback;

    @JsonProperty("isHavingGoodTime")
    private Boolean _isHavingGoodTime;

    @JsonProperty("hasPreviousExp")
    private Boolean _hasPreviousExp;

    @JsonProperty("previousExpFeedback")
    private String _previousExpFeedback;

    @JsonProperty("inStoreExpAddressed")
    private Boolean _inStoreExpAddressed;

    @JsonProperty("restaurantName")
    private String _restaurantName;

    @JsonProperty("groupId")
    private String _groupId;

    /**
     * Stored next to groupId with no check that the two belong together.
     */
    @JsonProperty("groupPin")
    private String _groupPin;

    @JsonProperty("servedBy")
    private String _servedBy;

    /**
     * A primitive int, so a missing count reads as 0.
     */
    @JsonProperty("numberOfPerson")
    private int _numberOfPerson;

    /**
     * List of KotEntryResult parsed from the kots array. It is null, not empty, when the key is
     * absent, because no default list is set here, unlike the transactions list in
     * ClubTransactionGroupResult.
     */
    @JsonProperty("kots")
    private List<KotEntryResult> _kots;

    @JsonProperty("expIndex")
    private String _expIndex;

    @JsonProperty("expFeedback")
    private String _expFeedback;

    @JsonProperty("previousExpIndex")
    private String _previousExpIndex;

    /**
     * Stored beside the hasSelectedExclusiveOffer flag with no check that the two agree.
     */
    @JsonProperty("selectedExclusiveOffer")
    private String _selectedExclusiveOffer;

    /**
     * The accessors from here on read and write fields directly, with no validation or copying.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_branchCode() {
        return _branchCode;
    }

    public void set_branchCode(String _branchCode) {
        this._branchCode = _branchCode;
    }

    public int get_totalBillAmount() {
        return _totalBillAmount;
    }

    public void set_totalBillAmount(int _totalBillAmount) {
        this._totalBillAmount = _totalBillAmount;
    }

    public int get_redeemPointAmount() {
        return _redeemPointAmount;
    }

    public void set_redeemPointAmount(int _redeemPointAmount) {
        this._redeemPointAmount = _redeemPointAmount;
    }

    public int get_userPaidAmount() {
        return _userPaidAmount;
    }

    public void set_userPaidAmount(int _userPaidAmount) {
        this._userPaidAmount = _userPaidAmount;
    }

    public int get_earnPointAmount() {
        return _earnPointAmount;
    }

    public void set_earnPointAmount(int _earnPointAmount) {
        this._earnPointAmount = _earnPointAmount;
    }

    public Long get_initTimeStamp() {
        return _initTimeStamp;
    }

    public void set_initTimeStamp(Long _initTimeStamp) {
        this._initTimeStamp = _initTimeStamp;
    }

    public Long get_billingTimeStamp() {
        return _billingTimeStamp;
    }

    public void set_billingTimeStamp(Long _billingTimeStamp) {
        this._billingTimeStamp = _billingTimeStamp;
    }

    public Long get_expiresOnTimeStamp() {
        return _expiresOnTimeStamp;
    }

    public void set_expiresOnTimeStamp(Long _expiresOnTimeStamp) {
        this._expiresOnTimeStamp = _expiresOnTimeStamp;
    }

    public String get_transactionStatus() {
        return _transactionStatus;
    }

    public void set_transactionStatus(String _transactionStatus) {
        this._transactionStatus = _transactionStatus;
    }

    public String get_failReason() {
        return _failReason;
    }

    public void set_failReason(String _failReason) {
        this._failReason = _failReason;
    }

    public UserSearchResult get_user() {
        return _user;
    }

    public void set_user(UserSearchResult _user) {
        this._user = _user;
    }

    public String get_initiatorName() {
        return _initiatorName;
    }

    public void set_initiatorName(String _initiatorName) {
        this._initiatorName = _initiatorName;
    }

    public List<String> get_initiatorRoles() {
        return _initiatorRoles;
    }

    public void set_initiatorRoles(List<String> _initiatorRoles) {
        this._initiatorRoles = _initiatorRoles;
    }

    public String get_initiatorEmail() {
        return _initiatorEmail;
    }

    public void set_initiatorEmail(String _initiatorEmail) {
        this._initiatorEmail = _initiatorEmail;
    }

    public String get_billId() {
        return _billId;
    }

    public void set_billId(String _billId) {
        this._billId = _billId;
    }

    public String get_tableNumber() {
        return _tableNumber;
    }

    public void set_tableNumber(String _tableNumber) {
        this._tableNumber = _tableNumber;
    }

    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public Boolean get_isSelfService() {
        return _isSelfService;
    }

    public void set_isSelfService(Boolean _isSelfService) {
        this._isSelfService = _isSelfService;
    }

    public int get_currentPoint() {
        return _currentPoint;
    }

    public void set_currentPoint(int _currentPoint) {
        this._currentPoint = _currentPoint;
    }

    public int get_visitNumber() {
        return _visitNumber;
    }

    public void set_visitNumber(int _visitNumber) {
        this._visitNumber = _visitNumber;
    }

    public String get_servedBy() {
        return _servedBy;
    }

    public void set_servedBy(String _servedBy) {
        this._servedBy = _servedBy;
    }

    public Long get_sortByTimeStamp() {
        return _sortByTimeStamp;
    }

    public void set_sortByTimeStamp(Long _sortByTimeStamp) {
        this._sortByTimeStamp = _sortByTimeStamp;
    }

    public Boolean get_isUserInitiated() {
        return _isUserInitiated;
    }

    public void set_isUserInitiated(Boolean _isUserInitiated) {
        this._isUserInitiated = _isUserInitiated;
    }

    public Boolean get_inStoreExpReceived() {
        return _inStoreExpReceived;
    }

    public void set_inStoreExpReceived(Boolean _inStoreExpReceived) {
        this._inStoreExpReceived = _inStoreExpReceived;
    }

    public Boolean get_isHavingGoodTime() {
        return _isHavingGoodTime;
    }

    public void set_isHavingGoodTime(Boolean _isHavingGoodTime) {
        this._isHavingGoodTime = _isHavingGoodTime;
    }

    public String get_inStoreExpFeedback() {
        return _inStoreExpFeedback;
    }

    public void set_inStoreExpFeedback(String _inStoreExpFeedback) {
        this._inStoreExpFeedback = _inStoreExpFeedback;
    }

    public int get_numberOfPerson() {
        return _numberOfPerson;
    }

    public void set_numberOfPerson(int _numberOfPerson) {
        this._numberOfPerson = _numberOfPerson;
    }

    public String get_previousExpIndex() {
        return _previousExpIndex;
    }

    public void set_previousExpIndex(String _previousExpIndex) {
        this._previousExpIndex = _previousExpIndex;
    }

    public Boolean get_hasPreviousExp() {
        return _hasPreviousExp;
    }

    public void set_hasPreviousExp(Boolean _hasPreviousExp) {
        this._hasPreviousExp = _hasPreviousExp;
    }

    public String get_previousExpFeedback() {
        return _previousExpFeedback;
    }

    public void set_previousExpFeedback(String _previousExpFeedback) {
        this._previousExpFeedback = _previousExpFeedback;
    }

    public Boolean get_inStoreExpAddressed() {
        return _inStoreExpAddressed;
    }

    public void set_inStoreExpAddressed(Boolean _inStoreExpAddressed) {
        this._inStoreExpAddressed = _inStoreExpAddressed;
    }

    public List<KotEntryResult> get_kots() {
        return _kots;
    }

    public void set_kots(List<KotEntryResult> _kots) {
        this._kots = _kots;
    }

    public String get_restaurantName() {
        return _restaurantName;
    }

    public void set_restaurantName(String _restaurantName) {
        this._restaurantName = _restaurantName;
    }

    public Boolean get_hasSelectedExclusiveOffer() {
        return _hasSelectedExclusiveOffer;
    }

    public void set_hasSelectedExclusiveOffer(Boolean _hasSelectedExclusiveOffer) {
        this._hasSelectedExclusiveOffer = _hasSelectedExclusiveOffer;
    }

    public String get_groupId() {
        return _groupId;
    }

    public void set_groupId(String _groupId) {
        this._groupId = _groupId;
    }

    public String get_groupPin() {
        return _groupPin;
    }

    public void set_groupPin(String _groupPin) {
        this._groupPin = _groupPin;
    }

    public String get_expIndex() {
        return _expIndex;
    }

    public void set_expIndex(String _expIndex) {
        this._expIndex = _expIndex;
    }

    public String get_expFeedback() {
        return _expFeedback;
    }

    public void set_expFeedback(String _expFeedback) {
        this._expFeedback = _expFeedback;
    }


    public String get_selectedExclusiveOffer() {
        return _selectedExclusiveOffer;
    }

    public void set_selectedExclusiveOffer(String _selectedExclusiveOffer) {
        this._selectedExclusiveOffer = _selectedExclusiveOffer;
    }
}
