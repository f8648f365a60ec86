/*
 * Sends HTTP requests to one REST backend through a shared Volley queue and passes each reply to
 * the EatableNetworkRequest given at construction. Public methods put body fields in _params and
 * build a URL, often with the restaurant slug stored in Prefs. They then call one private sender.
 * The POST senders turn _params into a JSON body with Jackson and clear it, and the GET senders
 * send no body. Secured senders add a Bearer Authorization header read from Prefs. Each sender
 * stores its request in strReq, so cancel() can stop the latest one.
 */
package com.dorvelor.eatablebusinessmanager.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance can send many requests. Each call reuses _params, replaces strReq and reports to
 * the same listener, so a caller that issues several requests on one instance must tell the
 * replies apart itself.
 */
public class DataManager {
    /**
     * Used only to reach the NetworkManager singleton that owns the request queue.
     */
    private Context _context;
    /**
     * Body fields of the next POST. Each POST builds its body from them and clears them, so fields
     * put by an earlier call on the same instance are not sent again.
     */
    private Map<String, Object> _params;
    /**
     * Receives the success or error of every request this instance sends. It is set once in the
     * constructor and never null-checked, so a null listener fails only when a reply arrives.
     */
    private EatableNetworkRequest _networkRequest;
    /**
     * Holds the most recent request sent. Each send overwrites it, so cancel() reaches only the
     * latest one, and it stays null until the first send.
     */
    private StringRequest strReq;

    /**
     * Starts with an empty _params map, and nothing is sent until a make... method is called.
     */
    public DataManager(Context context, EatableNetworkRequest networkRequest) {
        this._context = context;
        this._networkRequest = networkRequest;
        this._params = new HashMap<>();
    }

    /**
     * A cancelled Volley request delivers no callback, so neither OnSuccess nor OnError runs for
     * it. Before any send, the null check makes this a no-op.
     */
    public void cancel() {
        if (strReq != null) {
            strReq.cancel();
        }
    }

    /**
     * Sends a GET with only a User-Agent header and no body. The URL must already carry any
     * parameters, because _params is neither read nor cleared here.
     */
    private void makeGetRequest(String url) {
        Log.d("eatable-debug", url);
        strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("eatable-debug", response);
                _networkRequest.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("eatable-debug", error.toString());
                _networkRequest.OnError(error);
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "android-app");
                return headers;
            }
        };
        // The first argument is the timeout in milliseconds, set to 0, and the retry count and
        // backoff multiplier keep Volley's defaults. Every request built in this class uses the
        // same policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding the request to the queue is what sends it. The work is asynchronous, so this
        // method returns before any callback runs.
        NetworkManager.getInstance(_context).getRequestQueue().add(strReq);
    }

    /**
     * Same as makeGetRequest, with an Authorization header added.
     */
    private void makeSecuredGetRequest(String url) {
        Log.d("eatable-debug", url);
        strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("eatable-debug", response);
                _networkRequest.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("eatable-debug", error.toString());
                _networkRequest.OnError(error);
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read from Prefs when Volley asks for the headers, not when the
                // request object is built.
                headers.put("Authorization", "Bearer " + Prefs.getString("Bearer Token", ""));
                headers.put("User-Agent", "android-app");
                return headers;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        NetworkManager.getInstance(_context).getRequestQueue().add(strReq);
    }

    /**
     * Sends _params as a JSON object without an Authorization header. For example, _params holding
     * email and password becomes a two-field JSON object sent as UTF-8 bytes, with keys in HashMap
     * order.
     */
    private void makePostRequest(String url) {
        Log.d("eatable-debug", url);
        // Starts as an empty string, so if Jackson throws, the POST still goes out with an empty
        // body rather than a null one.
        String requestBody = "";
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            requestBody = objectMapper.writeValueAsString(_params);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // The fields belong to this request only, so a later call on this instance starts empty.
        _params.clear();
        // Copied into a final local because the anonymous subclass below reads it later, when
        // Volley asks for the body.
        final String finalRequestBody = requestBody;
        strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("eatable-debug", response);
                _networkRequest.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("eatable-debug", error.toString());
                _networkRequest.OnError(error);
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "android-app");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON. Without this override, Volley would label it with its
                // default form-encoded type.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Every Java platform must support UTF-8, so the catch does not run in
                    // practice. The null check matters only for the two-argument overloads, whose
                    // body comes from the caller.
                    return finalRequestBody == null ? null : finalRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(_context).getRequestQueue().add(strReq);
    }

    /**
     * Handles the JSON body the same way as makePostRequest(String) and adds the bearer header.
     * Every public POST method except the login request goes through it.
     */
    private void makeSecuredPostRequest(String url) {
        Log.d("eatable-debug", url);
        String requestBody = "";
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            requestBody = objectMapper.writeValueAsString(_params);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        _params.clear();
        final String finalRequestBody = requestBody;
        strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("eatable-debug", response);
                _networkRequest.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("eatable-debug", error.toString());
                _networkRequest.OnError(error);
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + Prefs.getString("Bearer Token", ""));
                headers.put("User-Agent", "android-app");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return finalRequestBody == null ? null : finalRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(_context).getRequestQueue().add(strReq);
    }

    /**
     * Takes a ready JSON string instead of _params, leaves _params untouched and logs nothing. A
     * null body makes getBody return null, so the POST is sent without content.
     */
    private void makePostRequest(final String url, final String finalRequestBody) {
        strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                _networkRequest.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                _networkRequest.OnError(error);
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "android-app");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return finalRequestBody == null ? null : finalRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(_context).getRequestQueue().add(strReq);
    }

    /**
     * Authorized counterpart of the string-body overload. Like it, it neither reads nor clears
     * _params and does not log.
     */
    private void makeSecuredPostRequest(final String url, final String finalRequestBody) {
        strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                _networkRequest.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                _networkRequest.OnError(error);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return finalRequestBody == null ? null : finalRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + Prefs.getString("Bearer Token", ""));
                headers.put("User-Agent", "android-app");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        NetworkManager.getInstance(_context).getRequestQueue().add(strReq);
    }

    /**
     * The only public POST sent without an Authorization header. Nothing here stores the token
     * that the secured calls later read from Prefs.
     */
    public void makeLoginRestaurantRequest(String email, String password) {
        _params.put("email", email);
        _params.put("password", password);
        String url = "https://api.tablehub.example/restaurant/v5/login";

        makePostRequest(url);
    }

    /**
     * Secured GET with a fixed URL, so no stored slug is involved.
     */
    public void makeRestaurantListRequest() {
        String url = "https://api.tablehub.example/api/v2/franchise/get-all-restaurants";

        makeSecuredGetRequest(url);
    }

    /**
     * The page number follows the stored slug in the path. For example, slug "abc" and page 2 give
     * .../restaurant/abc/get-feed/2, and with no slug stored that segment is empty.
     */
    public void makeGetTimelineRestaurantRequest(int page) {
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/get-feed/" + String.valueOf(page);

        makeSecuredGetRequest(url);
    }

    /**
     * Same URL pattern as the feed request, ending in get-checkins/ and the page number.
     */
    public void makeGetRestaurantCheckinsRequest(int page) {
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/get-checkins/" + String.valueOf(page);

        makeSecuredGetRequest(url);
    }

    /**
     * Same pattern, ending in get-experiences/ and the page number.
     */
    public void makeGetRestaurantExperiencesRequest(int page) {
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/get-experiences/" + String.valueOf(page);

        makeSecuredGetRequest(url);
    }

    /**
     * Same pattern, ending in get-pending-experiences/ and the page number.
     */
    public void makeGetRestaurantPendingExperiencesRequest(int page) {
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/get-pending-experiences/" + String.valueOf(page);

        makeSecuredGetRequest(url);
    }

    /**
     * A null argument is left out rather than sent as JSON null, so with both null the body is {}.
     */
    public void makeUpdateFirebaseIdRequest(String token, String oldToken) {
        if (token != null)
            _params.put("token", token);
        if (oldToken != null)
            _params.put("old_token", oldToken);
        String url = "https://api.tablehub.example/api/restaurant/update-firebase-id";

        makeSecuredPostRequest(url);
    }

    /**
     * Uses the v2 notification path, with the slug and page as its last two segments.
     */
    public void makeGetRestaurantNotificationRequest(int page) {
        String url = "https://api.tablehub.example/api/v2/restaurant-notification/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/" + String.valueOf(page);

        makeSecuredGetRequest(url);
    }

    /**
     * The page goes in the path, while postId and the stored slug go in the body.
     */
    public void makeGetCommentRequest(String postId, int page) {
        _params.put("postId", postId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/v2/restaurant/comment/get/" + String.valueOf(page);

        makeSecuredPostRequest(url);
    }

    /**
     * The body carries postId and the stored slug, with no page.
     */
    public void makeGetPostRequest(String postId) {
        _params.put("postId", postId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/v3/restaurant/post/get";

        makeSecuredPostRequest(url);
    }

    /**
     * Sends the comment text under "text", together with the post id and the slug.
     */
    public void makeNewCommentRequest(String comment, String postId) {
        _params.put("postId", postId);
        _params.put("text", comment);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/comment/new";

        makeSecuredPostRequest(url);
    }

    /**
     * The comment id goes under "id", not "commentId".
     */
    public void makeEditCommentRequest(String commentId, String comment) {
        _params.put("id", commentId);
        _params.put("text", comment);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/comment/edit";

        makeSecuredPostRequest(url);
    }


    /**
     * Nothing is put in _params, so the body serializes to {} and the slug appears only in the
     * path.
     */
    public void makeNewImagePostGetIdRequest() {
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/post-multiple-data/new";

        makeSecuredPostRequest(url);
    }

    /**
     * putAll copies the caller's fields into _params, which holds nothing from earlier calls.
     */
    public void makeNewWithoutImagePostRequest(final Map<String, Object> params) {
        _params.putAll(params);
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/post-without-image/new";

        makeSecuredPostRequest(url);
    }

    /**
     * The entries are copied and serialized before this method returns, so changing the caller's
     * map afterwards does not change the body.
     */
    public void makeNewWithImagePostRequest(final Map<String, Object> params) {
        _params.putAll(params);
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/post-with-image/new";

        makeSecuredPostRequest(url);
    }

    /**
     * Only postId goes in the body, and the slug is in the path.
     */
    public void makeDeletePostRequest(String postId) {
        _params.put("postId", postId);
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/post/delete";

        makeSecuredPostRequest(url);
    }

    /**
     * Follows the same flow as the new-post methods: the caller's fields are copied in and sent to
     * the post-edit path.
     */
    public void makeEditPostRequest(final Map<String, Object> params) {
        _params.putAll(params);
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/post-edit/new";

        makeSecuredPostRequest(url);
    }

    /**
     * Reads the status by a secured GET, with the slug as the last path segment.
     */
    public void makeGetStatusRequest() {
        String url = "https://api.tablehub.example/api/restaurant-status/"
                + Prefs.getString("Latest Restaurant Slug", "");

        makeSecuredGetRequest(url);
    }

    /**
     * The message goes under "text", and the slug is in the path.
     */
    public void makeUpdateStatusRequest(String statusMessage) {
        _params.put("text", statusMessage);
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/update-status";

        makeSecuredPostRequest(url);
    }

    /**
     * The search text goes under "prefix", and start is appended to the path as given.
     */
    public void makeFollowersRequest(String identifier, int start) {
        _params.put("prefix", identifier);
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/search-followers/" + String.valueOf(start);

        makeSecuredPostRequest(url);
    }

    /**
     * The recipient id goes under "to", with the text and slug. The report message request sends
     * the same body to a different path.
     */
    public void makeNewMessageRequest(String userId, String message) {
        _params.put("to", userId);
        _params.put("text", message);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/message/new";

        makeSecuredPostRequest(url);
    }

    /**
     * Unlike the paged GETs, this request sends the page number in the JSON body as a number.
     */
    public void makeGetChatRequest(String userId, int page) {
        _params.put("userId", userId);
        _params.put("page", page);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/chat/get";

        makeSecuredPostRequest(url);
    }

    /**
     * Deletes one message by msgId for the stored slug.
     */
    public void makeDeleteChatRequest(String msgId) {
        _params.put("msgId", msgId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/chat/delete";

        makeSecuredPostRequest(url);
    }

    /**
     * Deletes the whole conversation with userId for the stored slug.
     */
    public void makeDeleteConversationRequest(String userId) {
        _params.put("userId", userId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/conversation/delete";

        makeSecuredPostRequest(url);
    }

    /**
     * Secured GET with the slug in the path and no body.
     */
    public void makeGetConversationListRequest() {
        String url = "https://api.tablehub.example/api/restaurant/"
                + Prefs.getString("Latest Restaurant Slug", "") + "/conversations/get";

        makeSecuredGetRequest(url);
    }

    public void makeNewReportMessageRequest(String userId, String message) {
        _params.put("to", userId);
        _params.put("text", message);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/report-message/new";

        makeSecuredPostRequest(url);
    }

    /**
     * The comment id goes under "id", as in the edit request.
     */
    public void makeDeleteCommentRequest(String commentId) {
        _params.put("id", commentId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/comment/delete";

        makeSecuredPostRequest(url);
    }

    /**
     * approve is sent as a JSON boolean.
     */
    public void makePublicationChangeStatusRequest(String postId, boolean approve) {
        _params.put("postId", postId);
        _params.put("approve", approve);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/experience/approve";

        makeSecuredPostRequest(url);
    }

    /**
     * The amounts are ints sent as JSON numbers. billAmount goes as totalBillAmount and
     * redeemableAmount as redeemAmount.
     */
    public void makeAddClubTransactionRequest(String transactionId, int billAmount, int redeemableAmount, String billId) {
        _params.put("transactionId", transactionId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("totalBillAmount", billAmount);
        _params.put("billId", billId);
        _params.put("redeemAmount", redeemableAmount);
        String url = "https://api.tablehub.example/api/v2/restaurant/club/transaction/new";

        makeSecuredPostRequest(url);
    }

    /**
     * The scanned code goes under "code", with the slug.
     */
    public void makeGetUserDetailsFromQRRequest(String userCode) {
        _params.put("code", userCode);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/get-user";

        makeSecuredPostRequest(url);
    }

    /**
     * The body holds only the slug.
     */
    public void makeGetInProgressTransactionsRequest() {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/v3/restaurant/club/transactions/in-progress";

        makeSecuredPostRequest(url);
    }

    /**
     * The times are boxed Longs, and Jackson's default settings write a null one as JSON null
     * rather than leaving it out. The page number goes in the path.
     */
    public void makeGetPostProgressTransactionsRequest(int page, Long startTime, Long endTime) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("start_time", startTime);
        _params.put("end_time", endTime);
        String url = "https://api.tablehub.example/api/v2/restaurant/club/transactions/post-progress/" + page;

        makeSecuredPostRequest(url);
    }

    /**
     * Each argument gets its own key: handlerId goes as servingPersonId and noOfPersons as
     * numberOfPerson. A null updateDob or date part is sent as JSON null.
     */
    public void makeInitClubTransactionRequest(String userId, Boolean updateDob, String dobDay,
                                               String dobMonth, String dobYear, String tableNo,
                                               String handlerId, int noOfPersons) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("userId", userId);
        _params.put("updateDob", updateDob);
        _params.put("dobDay", dobDay);
        _params.put("dobMonth", dobMonth);
        _params.put("dobYear", dobYear);
        _params.put("tableNo", tableNo);
        _params.put("servingPersonId", handlerId);
        _params.put("numberOfPerson", noOfPersons);
        String url = "https://api.tablehub.example/api/v4/restaurant/club/transaction/init";

        makeSecuredPostRequest(url);
    }

    /**
     * Sends the transaction id and slug to fetch its billing details.
     */
    public void makeGetBillingTransactionDetailsRequest(String transactionId) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("transactionId", transactionId);
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/get-billing-details";

        makeSecuredPostRequest(url);
    }

    /**
     * The cancel reason is sent as given, including null.
     */
    public void makeCancelTransactionRequest(String transactionId, String cancelReason) {
        _params.put("transactionId", transactionId);
        _params.put("cancelReason", cancelReason);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/cancel";

        makeSecuredPostRequest(url);
    }

    public void makeReInitTransactionRequest(String transactionId) {
        _params.put("transactionId", transactionId);
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/re-init";

        makeSecuredPostRequest(url);
    }

    /**
     * The page goes in the path, and the slug is the only body field.
     */
    public void makeGetTransactionCallsRequest(int page) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/v2/restaurant/club/transaction/get-call/" + page;

        makeSecuredPostRequest(url);
    }

    /**
     * Sends the call id with the slug.
     */
    public void makeAttendTransactionCallsRequest(String callId) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("callId", callId);
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/call/attend";

        makeSecuredPostRequest(url);
    }

    /**
     * Sends the new table number with the transaction id and slug.
     */
    public void makeUpdateTableNumberRequest(String transactionId, String tableNo) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("transactionId", transactionId);
        _params.put("tableNo", tableNo);
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/update-table-no";

        makeSecuredPostRequest(url);
    }

    /**
     * The body holds only the slug.
     */
    public void makeGetHandlerIdsRequest() {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/get-handler-ids";

        makeSecuredPostRequest(url);
    }

    /**
     * Here handlerId goes under "serverId", whereas the init request sends it as servingPersonId.
     */
    public void makeAssignWaiterRequest(String transactionId, String handlerId) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("transactionId", transactionId);
        _params.put("serverId", handlerId);
        String url = "https://api.tablehub.example/api/restaurant/club/transaction/assign";

        makeSecuredPostRequest(url);
    }

    /**
     * The guest name and phone go as name and number, and the person count goes as a JSON number.
     */
    public void makeNewGuestDetailsRequest(String guestName, String phoneNo, int noOfPersons) {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        _params.put("name", guestName);
        _params.put("number", phoneNo);
        _params.put("numberOfPerson", noOfPersons);
        String url = "https://api.tablehub.example/api/restaurant/club/add-guest-member-checkin";

        makeSecuredPostRequest(url);
    }

    /**
     * Fetches the orders by POST, with only the slug in the body.
     */
    public void makeGetCurrentOrdersRequest() {
        _params.put("slug", Prefs.getString("Latest Restaurant Slug", ""));
        String url = "https://api.tablehub.example/api/restaurant/menu/order/get-accept-orders";

        makeSecuredPostRequest(url);
    }

    /**
     * The KOT id goes out under the key "kotId".
     */
    public void makeSendToKitchenRequest(String kotId) {
        _params.put("kotId", kotId);
        String url = "https://api.tablehub.example/api/restaurant/menu/order/send-to-kitchen";

        makeSecuredPostRequest(url);
    }

    /**
     * Sends the same body as makeSendToKitchenRequest, with no slug, to a different path.
     */
    public void makeCancelOrderRequest(String kotId) {
        _params.put("kotId", kotId);
        String url = "https://api.tablehub.example/api/restaurant/menu/order/cancel";

        makeSecuredPostRequest(url);
    }

    /**
     * The orderId argument is sent under the key "transactionId".
     */
    public void makeGetCartDetailsRequest(String orderId) {
        _params.put("transactionId", orderId);
        String url = "https://api.tablehub.example/api/v2/user/menu/order/get-cart-details";

        makeSecuredPostRequest(url);
    }

    /**
     * Sends only the suggestion text, with no slug.
     */
    public void makeNewSuggestionRequest(String suggestion) {
        _params.put("suggestion", suggestion);
        String url = "https://api.tablehub.example/api/restaurant/suggestion/new";

        makeSecuredPostRequest(url);
    }
}
