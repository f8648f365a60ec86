/*
 * Shows a restaurant's check-in posts in a scrolling list with sticky headers, fetched from the
 * server one page at a time. onCreateView builds the views, wires both adapters to the shared
 * _feeds list and starts the first load. Pull-to-refresh runs the same reload, and reaching the
 * end of the list asks for the next page. The page counter is the state both loads share: a reload
 * sets it to 0, each non-empty page moves it up by one, and an empty page turns further loading
 * off. Taps in the list come back through the FeedInterface methods, which look up posts in _feeds
 * by position.
 */
package com.dorvelor.eatablebusinessmanager.main.home.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.dorvelor.eatablebusinessmanager.common.util.EatableShare;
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

public class CheckinsFragment extends Fragment implements FeedInterface{
    private View _view;
    private UltimateRecyclerView _rv;
    private EatableAlert _eatableAlert;
    private FeedRvAdapter _timeLineAdapter;
    private FeedHeaderAdapter _timeLineHeaderAdapter;
    private StickyRecyclerHeadersDecoration _timeLineHeaderDecoration;

    /**
     * Both adapters read this list. Each refresh replaces it with a new list once the first page
     * arrives, and hands that one to the adapters.
     */
    List<FeedPost> _feeds;
    /**
     * Next page number to request, which also counts the non-empty pages loaded since the last
     * reload. For example, it is 2 after a first page and one load-more both returned posts.
     */
    int page = 0;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fragment_checkins, container, false);
        _eatableAlert = new EatableAlert(getActivity());

        // _feeds must exist before initListener runs, because both adapters are built on this
        // list.
        _feeds = new ArrayList<>();
        initLayout();
        initListener();
        initData();

        // Logs one page-view event each time the view is created.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Checkins Page")
                .putContentType("Page View")
                .putContentId("checkins-page-view"));
        return _view;
    }


    private void initLayout() {
        _rv = _view.findViewById(R.id.checkins_rv);
    }

    private void initListener() {
        // The list adapter draws the posts and the header adapter draws the headers from the same
        // _feeds list. The decoration wraps the header adapter so headers stick while scrolling.
        _timeLineAdapter = new FeedRvAdapter(getActivity(), _feeds, this);
        _timeLineAdapter.setPublished(true);
        _timeLineHeaderAdapter = new FeedHeaderAdapter(getActivity(), _feeds);
        _timeLineHeaderDecoration = new StickyRecyclerHeadersDecoration(_timeLineHeaderAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(manager);
        _rv.setAdapter(_timeLineAdapter);
        _rv.addItemDecoration(_timeLineHeaderDecoration);

        if(_feeds.size() > 0) _timeLineAdapter.notifyDataSetChanged();
        // The list calls this near its end while load-more is on. Either load can turn it off with
        // disableLoadmore, and only a reload turns it back on.
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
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


    private void gotoPhotos() {

    }

    private void getRestaurantTimeLine() {


        // The callback is built before anything is shown, so the waiting alert's button can reach
        // dm to cancel it.
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // The spinner is stopped before parsing, so it stops on every outcome, including a
                // bad code or a parse error.
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                JsonNode node;
                try {
                    _eatableAlert.removeAlert();
                    node = mapper.readTree(response);
                    // Only code 0 counts as success, and the posts are the array under
                    // description.
                    if(node.get("code").asInt() == 0) {
                        final List<FeedPost> feeds = Arrays.asList(mapper.treeToValue(node.get("description"), FeedPost[].class));

                        // The posts are copied into a new ArrayList because Arrays.asList gives a
                        // fixed-size list, and loadMorePage later calls addAll on _feeds, which
                        // would throw on it.
                        _feeds = new ArrayList<>();
                        _feeds.addAll(feeds);
                        // Both adapters still hold the old list, so each gets the new one.
                        // invalidateHeaders drops headers cached for the old posts before the
                        // redraw.
                        _timeLineHeaderAdapter.set_feeds(_feeds);
                        _timeLineAdapter.set_results(_feeds);
                        _timeLineHeaderDecoration.invalidateHeaders();
                        _timeLineAdapter.notifyDataSetChanged();

                        // Because page was just reset to 0, a non-empty first page leaves it at 1,
                        // so the next load-more asks for page 1. An empty first page turns
                        // load-more off and shows the empty view instead.
                        if(feeds.size() > 0) {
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



        _eatableAlert.showWaitingAlert("loading checkins", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });
        // An earlier empty page may have turned load-more off, so a reload turns it back on.
        if(!_rv.isLoadMoreEnabled()) _rv.reenableLoadmore();
        // This reset must happen before the thread starts, because the request reads page only
        // when the thread runs. _feeds keeps the shown posts until the first page arrives.
        page = 0;
        new Thread()
        {
            @Override
            public void run() {
                dm.makeGetRestaurantCheckinsRequest(page);
            }
        }.start();
    }

    private void loadMorePage() {

        // requested is fixed here, so the request and the check in OnSuccess use the same number
        // even if page changes while the request is out.
        final int requested = page;
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // An answer to a page that a reload or an earlier load-more has moved past is
                // dropped, so no page is added twice or after a reload's first page.
                if(requested != page) return;
                _eatableAlert.removeAlert();

                ObjectMapper mapper = new ObjectMapper();
                JsonNode node;
                try {
                    node = mapper.readTree(response);
                    if(node.get("code").asInt() == 0) {
                        final List<FeedPost> feeds = Arrays.asList(mapper.treeToValue(node.get("description"), FeedPost[].class));

                        // New posts are appended to the same list, so the positions of posts
                        // already shown stay the same. With 10 posts shown and 10 more arriving,
                        // the new ones take positions 10 to 19, and page goes from requested to
                        // requested + 1.
                        if(feeds.size() > 0) {
                            _feeds.addAll(feeds);

                            _timeLineHeaderAdapter.set_feeds(_feeds);
                            _timeLineAdapter.set_results(_feeds);

                            _timeLineHeaderDecoration.invalidateHeaders();
                            _timeLineAdapter.notifyDataSetChanged();

                            page++;
                        }else{
                            // An empty page means there is nothing further. Load-more stays off
                            // until the next reload.
                            _rv.disableLoadmore();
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
                // page is left unchanged on error, so the next load-more asks for the same page
                // again.
                _eatableAlert.showErrorAlert();
            }
        });


        new Thread()
        {
            @Override
            public void run() {
                dm.makeGetRestaurantCheckinsRequest(requested);
            }
        }.start();
    }

    @Override
    public void sharePost(int position) {
        // position is used as an index into _feeds, so it relies on the adapter's positions
        // matching that list.
        EatableShare.sharePost(getActivity(),  _feeds.get(position));
    }

    @Override
    public void onDiscarded(int index) {

    }

    @Override
    public void onApproved(int position) {

    }

    @Override
    public void gotoPost(int pos) {
        FeedPost feedPost = _feeds.get(pos);
        Intent intent = new Intent(getActivity(), DetailedPostActivity.class);
        // Only the post id is passed, under the key postId.
        intent.putExtra("postId", feedPost.get_postId());
        startActivity(intent);
    }

    @Override
    public void gotoDetailsImage(int i) {
        Intent intent = new Intent(getActivity(), FullscreenPhotoViewerActivity.class);

        // The images are copied into an ArrayList because putStringArrayListExtra takes only an
        // ArrayList.
        ArrayList<String> images = new ArrayList<>();
        images.addAll(_feeds.get(i).get_feedImages());
        intent.putStringArrayListExtra("images", images);

        startActivity(intent);
    }
}
