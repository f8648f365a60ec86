/*
 * Shows one feed post, fetched by the "postId" intent extra, with a header (author picture, name,
 * tagged users, action text) and a paged list of comments. It lets the viewer add, edit, delete
 * and report comments, and edit, delete or report the post. onCreate only requests the post;
 * views, listeners and the adapter are set up inside getPost's success callback, so the handlers
 * below expect that callback to have run. Comments load through loadComments, which starts again
 * from page 0, and loadNextPage, which continues from the page counter; both append to the
 * _comments list given to the adapter. Ownership of a post or comment is decided by comparing its
 * user id with the stored "Latest Restaurant Slug" preference.
 */
package com.dorvelor.eatablebusinessmanager.detailedpost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedComment;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.detailedpost.adapter.DetailsPostRvAdapter;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also serves as the PostInterface callback target: getPost passes this activity as the fourth
 * argument when it builds DetailsPostRvAdapter, so list rows report long presses and
 * approve/discard actions back here.
 */
public class DetailedPostActivity extends AppCompatActivity implements PostInterface {
    ImageView _back, _postOption;
    TextView name, nick, type, with, tag_1, and, tag_2;
    CircleImageView image;
    EatableAlert _eatableAlert;
    UltimateRecyclerView _rv;
    DetailsPostRvAdapter _adapter;
    /**
     * Comment list shared with the adapter; loadComments swaps in a fresh list and hands it over
     * through set_comments, and commentLongPressed indexes into it by list position.
     */
    List<FeedComment> _comments;
    EditText newCommentEdit;
    ImageView postIt, editCommentCancel;
    /**
     * Id from the launching intent; used for the post fetch, comment paging, new comments,
     * publication status changes and reports.
     */
    String postId;
    /**
     * Stays null until getPost parses a successful response; initData returns early while it is
     * null.
     */
    FeedPost post = null;
    String currentComment;
    RelativeLayout dpBgLayout;

    /**
     * Index of the next comment page to request; 0 means no non-empty page has loaded yet, which
     * loadNextPage treats as nothing to continue.
     */
    int page = 0;
    /**
     * Edit mode is entered by editComment and left by the cancel icon or a successful send;
     * postNewComment reads it to choose between an edit request and a new-comment request.
     */
    boolean editingComment = false;
    String editCommentId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the shell (layout, status bar, alert helper, analytics view event) is set up here;
        // the view fields stay unbound until getPost succeeds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_post);
        EatableStatusBarUtil.setStatusBarGradient(this);


        _eatableAlert = new EatableAlert(this);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Detailed Post Page")
                .putContentType("Page View")
                .putContentId("detailed-post-page-view"));

        // getStringExtra gives null when the extra is absent, and that null id is passed on to the
        // post request.
        postId = getIntent().getStringExtra("postId");
        getPost();
    }

    /**
     * Binds every view field; initListeners and initData dereference these, so this has to run
     * first, as getPost does.
     */
    private void initLayout() {
        _back = (ImageView) findViewById(R.id.details_post_back);
        name = (TextView) findViewById(R.id.detail_post_user_name);
        nick = (TextView) findViewById(R.id.detail_post_user_nick);
        type = (TextView) findViewById(R.id.detail_post_type);
        with = (TextView) findViewById(R.id.details_post_with);
        tag_1 = (TextView) findViewById(R.id.details_post_tag_1);
        and = (TextView) findViewById(R.id.details_post_and);
        tag_2 = (TextView) findViewById(R.id.details_post_tag_2);
        image = (CircleImageView) findViewById(R.id.detail_post_image);
        dpBgLayout = (RelativeLayout) findViewById(R.id.detail_post_dp_bg_layout);
        _rv = (UltimateRecyclerView) findViewById(R.id.details_post_rv);
        newCommentEdit = (EditText) findViewById(R.id.detail_post_new_comment);
        postIt = (ImageView) findViewById(R.id.post_new_comment);
        editCommentCancel = (ImageView) findViewById(R.id.post_edit_comment_cancel);
        _postOption = (ImageView) findViewById(R.id.detailed_post_option);

    }

    private void initListeners() {
        // Shared back behaviour with onBackPressed: if this activity is the task root there is
        // nothing beneath it to return to, so the main screen is started before finishing.
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailedPostActivity.this.isTaskRoot()) {
                    Intent intent = new Intent(DetailedPostActivity.this, EatableMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                DetailedPostActivity.this.finish();
            }
        });

        // The keyboard's Done action sends the comment the same way as the send icon; returning
        // true consumes Done, while any other action returns false so the editor's default
        // handling runs.
        newCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    postNewComment();
                    return true;
                }
                return false;
            }
        });
        postIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postNewComment();
            }
        });

        // _adapter must already exist here; getPost creates it before calling this method.
        LinearLayoutManager manager = new LinearLayoutManager(this);

        _rv.setLayoutManager(manager);
        _rv.setHasFixedSize(true);
        _rv.setAdapter(_adapter);
        // Scrolling to the end asks for the next comment page; loadNextPage ignores the call until
        // a first page has filled page.
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastPosition) {
                loadNextPage();
            }
        });
        // Pull-to-refresh is turned off, so comments reload only through actions that call
        // loadComments.
        _rv.enableDefaultSwipeRefresh(false);

        // Leaving edit mode clears the target comment id and the text, so the next send creates a
        // new comment.
        editCommentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCommentCancel.setVisibility(View.GONE);
                editCommentId = null;
                editingComment = false;
                newCommentEdit.setText("");
            }
        });
        // Three menus: a restaurant post owned by the current restaurant gets edit/delete, while
        // another restaurant's post and any user post get only a report option.
        _postOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.get_isRestaurant()) {
                    // An unset preference yields "", which is compared against the post's user id.
                    if (Prefs.getString("Latest Restaurant Slug","").equals(post.get_userId())) {
                        // Myself
                        final MaterialDialog dialog = new MaterialDialog.Builder(DetailedPostActivity.this)
                                .autoDismiss(true)
                                .cancelable(true)
                                .customView(R.layout.user_post_edit_option,true)
                                .negativeText("cancel")
                                .show();
                        View view = dialog.getCustomView();
                        // Editing is offered only for the three restaurant post types; delete
                        // stays available for any owned restaurant post.
                        if (post.get_type().equals("RESTAURANT_NORMAL") || post.get_type().equals("RESTAURANT_PROMO") || post.get_type().equals("RESTAURANT_PHOTO") ) {
                            // Edit can be shown
                            TextView edit = (TextView) view.findViewById(R.id.post_option_edit);
                            edit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (post != null) {
                                        editPost(post);
                                    }
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            // Edit is hidden for other post types
                            TextView edit = (TextView) view.findViewById(R.id.post_option_edit);
                            edit.setVisibility(View.GONE);
                        }
                        TextView delete = (TextView) view.findViewById(R.id.post_option_delete);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (post != null) {
                                    deletePost(post.get_postId());
                                }
                                dialog.dismiss();
                            }
                        });

                    } else {
                        // Someone else's restaurant post
                        final MaterialDialog dialog = new MaterialDialog.Builder(DetailedPostActivity.this)
                                .autoDismiss(true)
                                .cancelable(false)
                                .customView(R.layout.report_option,true)
                                .negativeText("cancel")
                                .show();
                        // cancelable(false) keeps this dialog up until the cancel button or the
                        // report option is pressed.
                        View view = dialog.getCustomView();
                        TextView report = (TextView) view.findViewById(R.id.post_option_report);
                        report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The report uses the id the screen was opened with rather than
                                // the id stored in the parsed post.
                                if (postId != null) {
                                    reportPost(postId);
                                }
                                dialog.dismiss();
                            }
                        });


                    }
                } else {
                    // User post
                    final MaterialDialog dialog = new MaterialDialog.Builder(DetailedPostActivity.this)
                            .autoDismiss(true)
                            .cancelable(false)
                            .customView(R.layout.report_option,true)
                            .negativeText("cancel")
                            .show();
                    View view = dialog.getCustomView();
                    TextView report = (TextView) view.findViewById(R.id.post_option_report);
                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (postId != null) {
                                reportPost(postId);
                            }
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }

    /**
     * Fills the header from post; views must already be bound by initLayout.
     */
    private void initData() {
        if (this.post == null) {
            return;
        }
        // Glide loads the author's picture asynchronously; dontAnimate shows it without a fade.
        Glide.with(this) .load(this.post.get_userDisplayPicture()) .fitCenter() .dontAnimate() .into(image);
        // Restaurant pictures are drawn square on a gray background, user pictures circular on a
        // transparent one; both branches set both properties because the values are not reset
        // elsewhere.
        if (this.post.get_isRestaurant()) {
            image.setDisableCircularTransformation(true);
            dpBgLayout.setBackgroundColor(getResources().getColor(R.color.eatableGray));

        } else {
            image.setDisableCircularTransformation(false);
            dpBgLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // Assumes the post always carries a user name; it is shown in lower case.
        name.setText(this.post.get_userName().toLowerCase());
        // A null or empty nick hides the field; otherwise it is shown as "@" plus the lower-cased
        // nick.
        if (this.post.get_userNick() == null || this.post.get_userNick().length() < 1) {
            nick.setVisibility(View.GONE);
        } else {
            nick.setText("@" + this.post.get_userNick().toLowerCase());
            nick.setVisibility(View.VISIBLE);
        }
        // Tag line by count: 0 hides all four views, 1 shows "with A", 2 shows "with A and B", and
        // 3 or more shows "with A and N more".
        if (this.post.get_taggedUsers() == null || this.post.get_taggedUsers().size() == 0) {
            with.setVisibility(View.GONE);
            tag_1.setVisibility(View.GONE);
            and.setVisibility(View.GONE);
            tag_2.setVisibility(View.GONE);
        } else if (this.post.get_taggedUsers().size() == 1) {
            with.setVisibility(View.VISIBLE);
            tag_1.setText(this.post.get_taggedUsers().get(0).get_userName().toLowerCase());
            // Only the single-tag case stores the tagged user's id as the view tag.
            tag_1.setTag(this.post.get_taggedUsers().get(0).get_userId());
            and.setVisibility(View.GONE);
            tag_2.setVisibility(View.GONE);
        } else if (this.post.get_taggedUsers().size() == 2) {
            with.setVisibility(View.VISIBLE);
            tag_1.setText(this.post.get_taggedUsers().get(0).get_userName().toLowerCase());
            and.setVisibility(View.VISIBLE);
            tag_2.setText(this.post.get_taggedUsers().get(1).get_userName().toLowerCase());
        } else {
            with.setVisibility(View.VISIBLE);
            tag_1.setText(this.post.get_taggedUsers().get(0).get_userName().toLowerCase());
            and.setVisibility(View.VISIBLE);
            // The subtraction runs before the string join, so 4 tagged users give "3 more": the
            // first name is shown and the other three are counted.
            tag_2.setText(this.post.get_taggedUsers().size() - 1 + " more");
        }

        // Equality is tested with the literal first, so a null post type reaches the final branch
        // and hides the label instead of throwing.
        if ("NORMAL".equals(this.post.get_type())) {
            type.setText(" shared a post");
        } else if ("CHECKIN".equals(this.post.get_type())) {
            type.setText(" checked in at");
        } else if ("JOURNAL".equals(this.post.get_type())) {
            type.setText(" posted a journal");
        } else if ("PHOTO".equals(this.post.get_type())) {
            // The photo count comes from the image list, so 3 images read " posted 3 photos" and 1
            // image reads " posted a photo".
            if (this.post.get_feedImages().size() > 1) {
                type.setText(" posted " + this.post.get_feedImages().size() + " photos");
            } else {
                type.setText(" posted a photo");
            }
        } else if ("DISCOVERY".equals(this.post.get_type())) {
            type.setText(" made a discovery");
        } else if ("RESTAURANT_NORMAL".equals(this.post.get_type())) {
            type.setText(" shared a post");
        } else if ("RESTAURANT_PHOTO".equals(this.post.get_type())) {
            type.setText(" posted a photo");
        } else if ("RESTAURANT_PROMO".equals(this.post.get_type())) {
            type.setText(" posted a promo");
        } else if ("EXPERIENCE".equals(this.post.get_type())) {
            type.setText(" shared an experience");
        } else {
            // Any type not listed above hides the action label entirely.
            type.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts paging: used on first display and after any comment is added, edited or deleted.
     */
    private void loadComments() {
        // A previous empty page disables load-more, so it is turned back on before starting over.
        if (!_rv.isLoadMoreEnabled()) {
            _rv.reenableLoadmore();
        }
        page = 0;
        // A fresh list is created before the request; the adapter keeps the old one until
        // set_comments runs on success.
        _comments = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                // The DataManager request is made from a new background thread; the callbacks
                // below update the adapter, list and alerts.
                new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        ObjectMapper objectMapper = new ObjectMapper();

                        try {
                            JsonNode rootNode = objectMapper.readTree(response);
                            // Every handler in this class treats a response "code" of 0 as success
                            // and any other value as an error.
                            int res = rootNode.get("code").asInt();
                            if (res == 0) {
                                // The "description" node is mapped to a FeedComment array; addAll
                                // copies it into _comments, which stays growable.
                                List<FeedComment> responseComments = Arrays.asList(objectMapper.treeToValue(rootNode.get("description"), FeedComment[].class));
                                // Clears whatever waiting alert is still up, such as the one from
                                // posting or deleting a comment.
                                _eatableAlert.removeAlert();
                                _comments.addAll(responseComments);

                                _adapter.set_post(post);
                                _adapter.set_comments(_comments);

                                _adapter.notifyDataSetChanged();
                                // A non-empty first page moves page from 0 to 1 so load-more can
                                // continue; an empty one stops paging, ends refreshing and shows
                                // the empty view.
                                if (responseComments.size() > 0) {
                                    page++;
                                } else {
                                    _rv.disableLoadmore();
                                    _rv.setRefreshing(false);
                                    _rv.showEmptyView();
                                }

                            } else {
                                _eatableAlert.showErrorAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        Log.d("eatable-debug", error.toString());
                        _eatableAlert.showErrorAlert();
                    }
                }).makeGetCommentRequest(postId, page);
            }
        }.start();
    }

    /**
     * page is 0 before the first page arrives or after it came back empty, and returning then
     * avoids requesting page 0 a second time.
     */
    private void loadNextPage() {
        if (page == 0) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // Requests the page counter's current value; for example, after the first page
                // page is 1, that page is requested, and a non-empty result raises it to 2.
                new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        ObjectMapper objectMapper = new ObjectMapper();

                        try {
                            JsonNode rootNode = objectMapper.readTree(response);
                            int res = rootNode.get("code").asInt();
                            if (res == 0) {
                                List<FeedComment> responseComments = Arrays.asList(objectMapper.treeToValue(rootNode.get("description"), FeedComment[].class));
                                // Results are appended to what is already listed; an empty page
                                // ends paging without showing the empty view, since earlier
                                // comments remain.
                                if (responseComments.size() > 0) {
                                    _comments.addAll(responseComments);

                                    _adapter.set_post(post);
                                    _adapter.set_comments(_comments);
                                    _adapter.notifyDataSetChanged();
                                    page++;
                                } else {
                                    _rv.disableLoadmore();

                                }
                            } else {
                                _eatableAlert.showErrorAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        Log.d("eatable-debug", error.toString());
                        _eatableAlert.showErrorAlert();
                    }
                }).makeGetCommentRequest(postId, page);
            }
        }.start();
    }

    private void postNewComment() {
        // Empty text only shows a prompt; no request is made.
        if (newCommentEdit.getText().length() == 0) {
            _eatableAlert.showAlert("Please write something in comment");
            return;
        }

        // One request object serves both new and edited comments; which call it makes is decided
        // when the thread below runs.
        final DataManager dm = new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {

                // The comment sound plays on any successful HTTP response, before the response
                // code is checked.
                EatableSoundUtil.getInstance().commented();

                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    JsonNode rootNode = objectMapper.readTree(response);
                    int res = rootNode.get("code").asInt();
                    if (res == 0) {
                        // Reset comment edit window; on a failure the text and the edit stay for a retry.
                        editCommentId = null;
                        editCommentCancel.setVisibility(View.GONE);
                        newCommentEdit.setText("");
                        // Only a new comment raises the post's comment count; an edit keeps it.
                        if (!editingComment) {
                            post.set_commentCount(post.get_commentCount() + 1);
                        }
                        editingComment = false;
                        // The list is reloaded from page 0 so the new or edited comment appears in
                        // server order.
                        loadComments();
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }

            }

            @Override
            public void OnError(VolleyError error) {
                Log.d("eatable-debug", error.toString());
                _eatableAlert.showErrorAlert();
            }
        });

        // The waiting alert's button cancels this request; the alert is otherwise closed by the
        // result handling.
        _eatableAlert.showWaitingAlert("Posting your comment", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        new Thread() {
            @Override
            public void run() {
                // editingComment and the text are read on the background thread when it runs, so
                // they reflect the state at send time.
                if (!editingComment) {
                    Answers.getInstance().logCustom(new CustomEvent("New Comment")
                            .putCustomAttribute("postId",postId));
                    dm.makeNewCommentRequest(newCommentEdit.getText().toString(),postId);

                } else {
                    Answers.getInstance().logCustom(new CustomEvent("Edit Comment")
                            .putCustomAttribute("commentId",editCommentId));
                    dm.makeEditCommentRequest(editCommentId,newCommentEdit.getText().toString());
                }
            }
        }.start();

    }

    /**
     * Fetches the post and, on success, builds the whole screen; until then only the waiting alert
     * is visible.
     */
    private void getPost() {
        final DataManager dm = new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // The waiting alert is removed before parsing so a later error or notice alert can
                // replace it.
                _eatableAlert.removeAlert();
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    JsonNode rootNode = objectMapper.readTree(response);
                    int res = rootNode.get("code").asInt();
                    if (res == 0) {
                        // The parsed post is also passed to the adapter, which presumably renders
                        // the post body above the comments.
                        post = objectMapper.treeToValue(rootNode.get("description"), FeedPost.class);
                        _comments = new ArrayList<FeedComment>();
                        _adapter = new DetailsPostRvAdapter(DetailedPostActivity.this, post, _comments, DetailedPostActivity.this);
                        // Order matters: views are bound first, listeners need those views and the
                        // adapter, the header needs the views, and comment loading uses _rv.
                        initLayout();
                        initListeners();
                        initData();
                        loadComments();
                        // The keyboard is hidden once newCommentEdit is bound, so the screen opens
                        // without it raised.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(newCommentEdit.getWindowToken(), 0);
                    } else {
                        // A non-zero code leaves the screen unbuilt, with only this notice shown.
                        _eatableAlert.showAlert("It seems like the post is no longer available!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });
        _eatableAlert.showWaitingAlert("Getting Post ...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });
        new Thread() {
            @Override
            public void run() {
                Log.d("eatable-debug", "post id is " + postId);
                dm.makeGetPostRequest(postId);
            }
        }.start();
    }

    /**
     * This PostInterface callback, like gotoPost and sharePost below, takes no action on this
     * screen.
     */
    @Override
    public void gotoDetailsImage(int position) {

    }

    @Override
    public void gotoPost(int position) {

    }

    @Override
    public void sharePost(int position) {

    }


    /**
     * Enters edit mode for a comment: the text is preloaded with the cursor at its end and the
     * cancel icon shown, so the next send becomes an edit of editCommentId.
     */
    public void editComment(FeedComment comment) {
        editingComment = true;
        editCommentId = comment.get_commentId();
        editCommentCancel.setVisibility(View.VISIBLE);
        newCommentEdit.setText(comment.get_text());
        newCommentEdit.setSelection(comment.get_text().length());
    }

    /**
     * Opens PostActivity in edit mode with the post serialized to JSON under "data"; if
     * serialization fails the error is only logged and nothing opens.
     */
    private void editPost(FeedPost post) {
        ObjectMapper objectMapper = new ObjectMapper();
        Intent intent = new Intent(this,PostActivity.class);
        try {
            intent.putExtra("edit",true);
            intent.putExtra("data",objectMapper.writeValueAsString(post));
            startActivity(intent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * A code of 0 closes this screen directly with finish, without the task-root check used by
     * back navigation.
     */
    private void deletePost(final String id) {
        final DataManager dm = new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                _eatableAlert.removeAlert();
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    JsonNode rootNode = objectMapper.readTree(response);
                    int res = rootNode.get("code").asInt();
                    if (res == 0) {
                        finish();
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });

        // Pressing the alert's button cancels the delete request.
        _eatableAlert.showWaitingAlert("Deleting post ...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });
        new Thread() {
            @Override
            public void run() {
                dm.makeDeletePostRequest(id);
            }
        }.start();

    }

    /**
     * Same path as the back icon: start the main screen when nothing lies beneath this activity,
     * then finish.
     */
    @Override
    public void onBackPressed() {
        if (this.isTaskRoot()) {
            Intent intent = new Intent(this, EatableMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Sends a publication status of true for the screen's postId; a successful response only
     * removes the waiting alert, and nothing on screen is refreshed.
     */
    @Override
    public void onApproved(int position) {
        final DataManager dm = new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    // The alert is removed before parsing so an error alert shown below replaces
                    // it.
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = objectMapper.readTree(response);
                    int res = rootNode.get("code").asInt();
                    if (res != 0) {
                        _eatableAlert.showErrorAlert();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });
        _eatableAlert.showWaitingAlert("Approving please wait", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });
        new Thread() {
            @Override
            public void run() {
                dm.makePublicationChangeStatusRequest(postId, true);
            }
        }.start();
    }

    /**
     * Mirror of onApproved that sends a status of false for the screen's postId.
     */
    @Override
    public void onDiscarded(int position) {
        final DataManager dm = new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = objectMapper.readTree(response);
                    int res = rootNode.get("code").asInt();
                    if (res != 0) {
                        _eatableAlert.showErrorAlert();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });
        _eatableAlert.showWaitingAlert("Discarding please wait", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });
        new Thread() {
            @Override
            public void run() {
                dm.makePublicationChangeStatusRequest(postId, false);
            }
        }.start();
    }

    /**
     * Reports by opening the message screen addressed to the admin account, with the report flag
     * set and a prefilled message that names the post id.
     */
    public void reportPost(String postId) {
        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("userId", "eatable-admin");
        intent.putExtra("userName", "eatable");
        intent.putExtra("userPicture","https://cdn.example/user-media/admin/display-picture.jpeg");
        intent.putExtra("report", true);
        intent.putExtra("message", "I don't think this post is appropriate please review the post with id " + postId);
        startActivity(intent);

    }


    /**
     * position indexes the current _comments list, so it must refer to a row present in that list.
     */
    @Override
    public void commentLongPressed(int position) {
        final FeedComment comment = _comments.get(position);
        // A comment whose user id matches the stored slug belongs to the current restaurant and
        // gets edit/delete; any other comment gets only report.
        if (Prefs.getString("Latest Restaurant Slug","").equals(comment.get_userId())) {
            final MaterialDialog dialog = new MaterialDialog.Builder(DetailedPostActivity.this)
                    .autoDismiss(true)
                    .cancelable(false)
                    .customView(R.layout.comment_edit_options,true)
                    .negativeText("cancel")
                    .show();
            View view = dialog.getCustomView();
            TextView edit = (TextView) view.findViewById(R.id.comment_option_edit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only fills the editor; nothing is sent until the user sends the comment.
                    editComment(comment);
                    dialog.dismiss();
                }
            });
            TextView delete = (TextView) view.findViewById(R.id.comment_option_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(comment.get_commentId());
                    dialog.dismiss();
                }
            });
        } else {
            final MaterialDialog dialog = new MaterialDialog.Builder(DetailedPostActivity.this)
                    .autoDismiss(true)
                    .cancelable(false)
                    .customView(R.layout.report_option,true)
                    .negativeText("cancel")
                    .show();
            View view = dialog.getCustomView();
            TextView report = (TextView) view.findViewById(R.id.post_option_report);
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportComment(comment.get_commentId());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Same message-screen report as reportPost, with a prefilled message naming the comment id.
     */
    public void reportComment(String commentId) {
        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("userId", "eatable-admin");
        intent.putExtra("userName", "eatable");
        intent.putExtra("userPicture","https://cdn.example/user-media/admin/display-picture.jpeg");
        intent.putExtra("report", true);
        intent.putExtra("message", "I don't think this comment is appropriate please review the comment with id " + commentId);
        startActivity(intent);
    }

    /**
     * On a code of 0 the post's comment count drops by one and comments reload from page 0; any
     * other outcome shows the error alert and leaves the list as it was.
     */
    private void deleteComment(final String commentId) {
        final DataManager dm = new DataManager(DetailedPostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                _eatableAlert.removeAlert();
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    JsonNode rootNode = objectMapper.readTree(response);
                    int res = rootNode.get("code").asInt();
                    if (res == 0) {
                        post.set_commentCount(post.get_commentCount() - 1);
                        loadComments();
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });

        // The waiting alert's button cancels the delete request.
        _eatableAlert.showWaitingAlert("Deleting your comment ...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        new Thread() {
            @Override
            public void run() {
                dm.makeDeleteCommentRequest(commentId);
            }
        }.start();


    }

}
