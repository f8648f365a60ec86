/*
 * Shows the restaurant's own timeline posts in a paged, pull-to-refresh list with sticky headers,
 * and offers share, view, edit and delete on each post. onCreateView creates the shared post list,
 * binds the row adapter, the header adapter and the decoration to it, and then reloads page 0. A
 * reload replaces the list and a load-more appends to it, and both advance page by one when the
 * answer has posts. A long press opens an options dialog. Its delete sends a request and reloads
 * on success, and its edit opens PostActivity with the post encoded as JSON.
 */
package com.dorvelor.eatablebusinessmanager.main.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableShare;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.detailedpost.FullscreenPhotoViewerActivity;
import com.dorvelor.eatablebusinessmanager.main.home.RestaurantTimelineInterface;
import com.dorvelor.eatablebusinessmanager.main.home.adapter.RestaurantTimeLineAdapter;
import com.dorvelor.eatablebusinessmanager.main.home.adapter.RestaurantTimeLineHeaderAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the RestaurantTimelineInterface handed to RestaurantTimeLineAdapter, and the positions
 * it receives are used as indexes into _feeds.
 */
public class TimelineFragment extends Fragment implements RestaurantTimelineInterface {

    /**
     * Number of the next page to request. A reload resets it to 0 before sending, and each
     * non-empty page raises it by one. For example, a reload with posts leaves it at 1, and two
     * more non-empty load-mores leave it at 3.
     */
    int page                            =   0;
    private View _view;
    private UltimateRecyclerView _rv;
    private RestaurantTimeLineHeaderAdapter _timeLineHeaderAdapter;
    private StickyRecyclerHeadersDecoration _timeLineHeaderDecoration;
    private EatableAlert _eatableAlert;
    private RestaurantTimeLineAdapter _timeLineAdapter;

    /**
     * Posts currently shown. The row and header adapters must be given the same list after every
     * reload, because sharePost, gotoPost, gotoDetailsImage and OnLongPress index this field with
     * row positions.
     */
    List<FeedPost> _feeds;

    private Long lastSeenTimeStamp =   Long.valueOf(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fragment_timeline, container, false);
        _eatableAlert   =   new EatableAlert(getActivity());
        // The list is created before initListener passes it to both adapters, and the first
        // request is sent only after the listeners are set.
        _feeds          =   new ArrayList<>();
        initLayout();
        initListener();
        initData();

        // Logs one page view to Answers each time the view is created.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Timeline Page")
                .putContentType("Page View")
                .putContentId("timeline-page-view"));

        return _view;
    }

    private void initLayout() {
        _rv =   (UltimateRecyclerView) _view.findViewById(R.id.around_you_rv);
    }

    private void initListener() {
        _timeLineAdapter            =   new RestaurantTimeLineAdapter(getActivity(), _feeds, this, true, true);
        _timeLineHeaderAdapter      =   new RestaurantTimeLineHeaderAdapter(_feeds);

        // Sticky headers come from the header adapter, which reads the same list as the row
        // adapter, so both must change together.
        _timeLineHeaderDecoration   =   new StickyRecyclerHeadersDecoration(_timeLineHeaderAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(layoutManager);
        _rv.setAdapter(_timeLineAdapter);
        _rv.addItemDecoration(_timeLineHeaderDecoration);
        if(_feeds.size() > 0){
            _timeLineAdapter.notifyDataSetChanged();
        }

        // Reaching the end of the list fetches the next page. An empty page turns this off until a
        // reload turns it back on.
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                loadMorePage();
            }
        });

        // Pull to refresh reruns the full reload from page 0, dropping every page that was loaded
        // before.
        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRestaurantTimeLine();
            }
        });
        _rv.enableDefaultSwipeRefresh(true);
    }

    private void initData() {
        getRestaurantTimeLine();
    }

    private void gotoPhotos(){

    }

    /**
     * Reloads from page 0. It shows a cancellable waiting dialog, turns load-more back on, resets
     * page, and sends the request on a new thread; the callback then swaps in the new list.
     */
    private void getRestaurantTimeLine() {
        final DataManager dm             =   new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                // Stops the swipe spinner first, so it stops whether the answer parses or not.
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode root = mapper.readTree(result);
                    // Code 0 means success, and description holds the posts as an array. Any other
                    // code shows the error alert and keeps the current list.
                    if(root.get("code").asInt()==0){
                        List<FeedPost> feeds = Arrays.asList(mapper.treeToValue(root.get("description"), FeedPost[].class));
                        // A new list rather than clear(), so the adapters keep showing the old posts
                        // until they are given this one, and the old posts are not kept.
                        _feeds = new ArrayList<>();
                        _feeds.addAll(feeds);
                        _timeLineHeaderAdapter.set_feeds(_feeds);
                        _timeLineAdapter.set_feeds(_feeds);
                        _timeLineHeaderDecoration.invalidateHeaders();
                        _timeLineAdapter.notifyDataSetChanged();

                        // Example: a first page of 8 posts sets page to 1 and hides the empty
                        // view. An empty first page leaves page at 0, shows the empty view and
                        // stops load-more.
                        if(feeds.size() > 0){
                            page++;

                            _rv.hideEmptyView();
                        }else{
                            _rv.disableLoadmore();
                            _rv.setRefreshing(false);
                            _rv.showEmptyView();
                        }
                    }else{
                        _eatableAlert.showErrorAlert();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        // The dialog's cancel button cancels this request's DataManager.
        _eatableAlert.showWaitingAlert("loading restaurant", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        // Turning load-more back on here undoes the disableLoadmore that an earlier empty page
        // left behind.
        if(!_rv.isLoadMoreEnabled())
            _rv.reenableLoadmore();

        // The thread reads page when it runs, after this reset, so the request asks for page 0.
        page = 0;

        new Thread(){
            @Override
            public void run() {
                dm.makeGetTimelineRestaurantRequest(page);
            }
        }.start();
    }

    /**
     * Appends the next page. The page number is fixed in requested before the thread starts, so
     * the request and the check in OnSuccess agree even if page changes before the answer arrives.
     */
    private void loadMorePage() {
        final int requested = page;
        final DataManager dm            =   new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                // An answer to a page that a reload or an earlier load-more has moved past is
                // dropped, so no page is added twice or after a reload's first page.
                if(requested != page) return;
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode root = mapper.readTree(result);
                    if(root.get("code").asInt() == 0){
                        List<FeedPost> feeds = Arrays.asList(mapper.treeToValue(root.get("description"), FeedPost[].class));
                        // A non-empty page is appended and advances page, while an empty one turns
                        // load-more off. A failed request or a non-zero code leaves page as it is,
                        // so the next load-more asks for the same page again.
                        if(feeds.size() > 0){
                            _feeds.addAll(feeds);
                            _timeLineHeaderAdapter.set_feeds(_feeds);
                            _timeLineAdapter.set_feeds(_feeds);
                            _timeLineHeaderDecoration.invalidateHeaders();
                            _timeLineAdapter.notifyDataSetChanged();
                            page++;

                        }else
                            _rv.disableLoadmore();
                    }else{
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

        new Thread(){
            @Override
            public void run() {
                dm.makeGetTimelineRestaurantRequest(requested);
            }
        }.start();
    }

    @Override
    public void sharePost(int postIndex) {
        // Shares the post at postIndex through EatableShare.
        EatableShare.sharePost(getActivity(), _feeds.get(postIndex));
    }

    @Override
    public void gotoPost(int position) {
        // position is used directly as an index into _feeds, so it must come from an adapter that
        // holds this same list.
        FeedPost feedPost = _feeds.get(position);
        Intent intent = new Intent(getActivity(), DetailedPostActivity.class);
        intent.putExtra("postId",feedPost.get_postId());
        startActivity(intent);
    }

    @Override
    public void gotoDetailsImage(int position) {
        Intent intent = new Intent(getActivity(), FullscreenPhotoViewerActivity.class);
        // The image URLs are copied into an ArrayList because putStringArrayListExtra accepts only
        // that type.
        ArrayList<String> urls = new ArrayList<>();

        urls.addAll(_feeds.get(position).get_feedImages());

        intent.putStringArrayListExtra("images", urls);
        startActivity(intent);
    }

    @Override
    public void showMyRating(int position) {

    }

    @Override
    public void onApproved(int position) {

    }

    @Override
    public void onDiscarded(int position) {

    }

    /**
     * Only the RESTAURANT_PHOTO card type is handled, and any other type is ignored. type must not
     * be null, since equals is called on it.
     */
    @Override
    public void TimeCardClicked(String type) {
        if (type.equals("RESTAURANT_PHOTO"))
            gotoPhotos();
    }

    @Override
    public void OnLongPress(int position) {
        // The post is read once when the dialog opens, so edit and delete act on this post even if
        // _feeds is replaced while the dialog is showing.
        final FeedPost post = _feeds.get(position);

        // With cancelable off, back and outside taps do not close the dialog. It closes on the
        // cancel button, or when an option calls dismiss.
        final MaterialDialog dialog =   new MaterialDialog.Builder(getActivity())
                .autoDismiss(true)
                .cancelable(false)
                .customView(R.layout.user_post_edit_option, true)
                .negativeText("cancel")
                .show();

        final View  view        =   dialog.getCustomView();

        // Edit is offered only for RESTAURANT_NORMAL, RESTAURANT_PROMO and RESTAURANT_PHOTO posts.
        // For any other type the option is hidden and only delete remains.
        if(post.get_type().equals("RESTAURANT_NORMAL") || post.get_type().equals("RESTAURANT_PROMO") || post.get_type().equals("RESTAURANT_PHOTO")){
            TextView edit   =   (TextView) view.findViewById(R.id.post_option_edit);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPost(post);
                    dialog.dismiss();
                }
            });
        }else{
            TextView edit   =   (TextView) view.findViewById(R.id.post_option_edit);
            edit.setVisibility(View.GONE);
        }

        TextView delete =   (TextView) view.findViewById(R.id.post_option_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePost(post.get_postId());
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens PostActivity in edit mode, with the whole post serialized to JSON under data. If
     * serialization fails, the exception is printed and no activity is started, because
     * startActivity comes after writeValueAsString.
     */
    private void editPost(FeedPost post) {
        ObjectMapper mapper =   new ObjectMapper();

        Intent intent = new Intent(getActivity(),PostActivity.class);
        try {
            intent.putExtra("edit",true);
            intent.putExtra("data", new ObjectMapper().writeValueAsString(post));
            startActivity(intent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the post with the given id on a new thread, then reloads from page 0 on a code-0
     * answer. Any other code, a parse failure or a request error shows the error alert and keeps
     * the current list.
     */
    private void deletePost(final String id) {
        final DataManager dm            =   new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode root = mapper.readTree(result);
                    if(root.get("code").asInt() == 0)
                        getRestaurantTimeLine();
                    else
                        _eatableAlert.showErrorAlert();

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

        // The dialog's cancel button cancels this delete request's DataManager.
        _eatableAlert.showWaitingAlert("Deleting post ...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        new Thread(){
            @Override
            public void run() {
                dm.makeDeletePostRequest(id);
            }
        }.start();
    }
}
