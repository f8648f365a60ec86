/*
 * Shows the restaurant's pending experience posts in a paged, pull-to-refresh list with sticky
 * headers, and lets a post be approved. onCreateView creates the shared post list, binds the row
 * adapter, the header adapter and the decoration to it, and then runs the first reload. A reload
 * fetches page 0 and replaces the list. A load-more appends the page whose number is held in page.
 * Both advance page by one when the answer has posts. Approving sends a status change and, when
 * the server answers with code 0, reloads the whole list.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.detailedpost.FullscreenPhotoViewerActivity;
import com.dorvelor.eatablebusinessmanager.main.home.FeedInterface;
import com.dorvelor.eatablebusinessmanager.main.home.adapter.FeedHeaderAdapter;
import com.dorvelor.eatablebusinessmanager.main.home.adapter.FeedRvAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the FeedInterface handed to FeedRvAdapter, and each position it receives is used as an
 * index into _feeds.
 */
public class PendingExperienceFragment extends Fragment implements FeedInterface {
    /**
     * Number of the next page to request. It is reset to 0 just before a reload is sent and raised
     * by one after each non-empty page, so after a reload that returns posts it is 1, and the
     * first load-more asks for page 1.
     */
    int page = 0;
    private View _view;
    private UltimateRecyclerView _rv;
    private FeedHeaderAdapter _timeLineHeaderAdapter;
    private StickyRecyclerHeadersDecoration _timeLineHeaderDecoration;
    private EatableAlert _eatableAlert;
    private FeedRvAdapter _adapter;

    /**
     * Posts currently shown. Both adapters must hold this same list, because gotoPost,
     * gotoDetailsImage and onApproved index this field with positions that come from the rows.
     */
    List<FeedPost> _feeds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fragment_pending_experience, container, false);
        _eatableAlert = new EatableAlert(getActivity());
        // The list must exist before initListener hands it to both adapters, and initData sends
        // the first request only after the load-more and refresh listeners are in place.
        _feeds = new ArrayList<>();
        initLayout();
        initListener();
        initData();

        // Logs one page view to Answers each time the view is created.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Pending Experience Page")
                .putContentType("Page View")
                .putContentId("pending-experience-page-view"));

        return _view;
    }

    private void initLayout() {
        _rv = (UltimateRecyclerView) _view.findViewById(R.id.pending_experience_rv);
    }

    private void initListener() {
        _adapter = new FeedRvAdapter(getActivity(), _feeds, this);
        // Tells the row adapter that these posts are not yet published.
        _adapter.setPublished(false);
        _timeLineHeaderAdapter = new FeedHeaderAdapter(getActivity(), _feeds);

        // The decoration draws its sticky headers from the header adapter, which reads the same
        // list as the row adapter.
        _timeLineHeaderDecoration = new StickyRecyclerHeadersDecoration(_timeLineHeaderAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(layoutManager);
        _rv.setAdapter(_adapter);
        _rv.addItemDecoration(_timeLineHeaderDecoration);
        if (_feeds.size() > 0) {
            _adapter.notifyDataSetChanged();
        }

        // Scrolling near the end asks for the next page. An empty page turns this off until the
        // next reload turns it back on.
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                loadMorePage();
            }
        });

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

    /**
     * Reloads from page 0. It shows a cancellable waiting dialog, turns load-more back on, resets
     * page, and sends the request on a new thread; the callback then swaps in the new list.
     */
    private void getRestaurantTimeLine() {
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                // Stops the swipe spinner before parsing, so it stops even when the answer fails
                // to parse or carries an error code.
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode root = mapper.readTree(result);
                    // A code of 0 means success, with the posts as an array under description. Any
                    // other code shows the error alert and leaves the list unchanged.
                    if (root.get("code").asInt() == 0) {
                        List<FeedPost> feeds = Arrays.asList(mapper.treeToValue(root.get("description"), FeedPost[].class));
                        // The list is replaced rather than cleared, so the adapters keep their old
                        // list until they are handed this one, and a reload never appends to the
                        // old posts.
                        _feeds = new ArrayList<>();
                        _feeds.addAll(feeds);
                        _timeLineHeaderAdapter.set_feeds(_feeds);
                        _adapter.set_results(_feeds);
                        _timeLineHeaderDecoration.invalidateHeaders();
                        _adapter.notifyDataSetChanged();

                        // Example: a first page of 10 posts sets page to 1 and hides the empty
                        // view. An empty first page leaves page at 0, shows the empty view and
                        // turns load-more off.
                        if (feeds.size() > 0) {
                            page++;

                            _rv.hideEmptyView();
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
                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        // The dialog's cancel button cancels this request's DataManager.
        _eatableAlert.showWaitingAlert("loading pending experiences", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        // Turning load-more back on here lets a reload undo the disableLoadmore left behind by an
        // earlier empty page.
        if (!_rv.isLoadMoreEnabled())
            _rv.reenableLoadmore();

        // The thread reads page when it runs, which is after this reset, so the request asks for
        // page 0.
        page = 0;

        new Thread() {
            @Override
            public void run() {
                dm.makeGetRestaurantPendingExperiencesRequest(page);
            }
        }.start();
    }

    /**
     * Appends the next page. The page number is captured in requested before the thread starts, so
     * the request and the check in OnSuccess use the same number even if page changes in the
     * meantime.
     */
    private void loadMorePage() {
        final int requested = page;
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                // An answer to a page that a reload or an earlier load-more has moved past is
                // dropped, so no page is added twice or after a reload's first page.
                if (requested != page) return;
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode root = mapper.readTree(result);
                    if (root.get("code").asInt() == 0) {
                        List<FeedPost> feeds = Arrays.asList(mapper.treeToValue(root.get("description"), FeedPost[].class));
                        // A non-empty page is appended and advances page. An empty page marks the
                        // end, so load-more stays off until a reload. A failed request leaves page
                        // unchanged, so the next load-more asks for the same page again.
                        if (feeds.size() > 0) {
                            _feeds.addAll(feeds);
                            _timeLineHeaderAdapter.set_feeds(_feeds);
                            _adapter.set_results(_feeds);
                            _timeLineHeaderDecoration.invalidateHeaders();
                            _adapter.notifyDataSetChanged();
                            page++;

                        } else
                            _rv.disableLoadmore();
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

        new Thread() {
            @Override
            public void run() {
                dm.makeGetRestaurantPendingExperiencesRequest(requested);
            }
        }.start();
    }

    @Override
    public void sharePost(int postIndex) {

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

    /**
     * Sets the post's publication status to true. On a code-0 answer it reloads from page 0, so
     * the list is fetched again from the server.
     */
    @Override
    public void onApproved(final int position) {
        final DataManager dm            =   new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode root = mapper.readTree(result);
                    if (root.get("code").asInt() == 0) {
                        getRestaurantTimeLine();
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

        _eatableAlert.showWaitingAlert("Approving please wait", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        new Thread() {
            @Override
            public void run() {
                // The post id is read from _feeds when the thread runs, so position must still
                // point to the same post at that moment.
                dm.makePublicationChangeStatusRequest(
                        _feeds.get(position).get_postId(),
                        true
                );
            }
        }.start();

    }

    @Override
    public void onDiscarded(int position) {

    }
}
