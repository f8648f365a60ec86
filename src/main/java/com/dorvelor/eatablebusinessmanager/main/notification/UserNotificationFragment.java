/*
 * Shows the restaurant's notifications in a paged, swipe-refreshable list and opens a detailed
 * post when a post-related notification is tapped. loadNotifications fetches page 0 and replaces
 * the contents of the shared notifications list, while loadMoreNotification moves page forward and
 * appends to it. Both send the request from a new thread and handle the JSON in a DataManager
 * callback, where only a code of 0 changes the list. The adapter is built on the same list object
 * that these methods fill in place, so notifyDataSetChanged shows each change. Swipe and load-more
 * gestures play pull and refreshed sounds, while the first load from onCreateView plays none. Taps
 * come back through UserNotificationInterface.
 */
package com.dorvelor.eatablebusinessmanager.main.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserNotification;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.main.notification.adapter.UserNotificationAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserNotificationFragment extends Fragment implements UserNotificationInterface{

    //<editor-fold desc="Fields">
    private View _userNotificationView;
    private UltimateRecyclerView _userNotificationRv;
    private UserNotificationAdapter _notificationAdapter;
    private EatableAlert _eatableAlert;
    /**
     * Created once in onCreateView and afterwards only cleared and refilled, so the adapter and
     * the callbacks share this one list.
     */
    List<UserNotification> notifications;
    //</editor-fold>
    int page =0 ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        _userNotificationView = inflater.inflate(R.layout.fragment_user_notification,container,false);
        notifications = new ArrayList<>();
        _eatableAlert = new EatableAlert(getActivity());
        // The adapter is built before initListener, which attaches it to the recycler view.
        _notificationAdapter = new UserNotificationAdapter(getActivity(),notifications,this);

        initLayout();
        initListener();
        // The first load is silent; swipe and load-more pass true and play sounds.
        checkNotification();
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("User Notification Page")
                .putContentType("Page View")
                .putContentId("user-notification-page-view"));

        return _userNotificationView;
    }

    //<editor-fold desc="Init layout">
    private void initLayout(){
        _userNotificationRv = (UltimateRecyclerView)_userNotificationView.findViewById(R.id.user_notification_rv);
        // Load-more is on, so scrolling to the end of the list asks for the next page.
        _userNotificationRv.reenableLoadmore();
        // The library's default floating action button is hidden on this list.
        _userNotificationRv.displayDefaultFloatingActionButton(false);
    }
    //</editor-fold>

    //<editor-fold desc="Init listener">
    private void initListener(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        _userNotificationRv.setLayoutManager(llm);
        _userNotificationRv.setHasFixedSize(true);
        _userNotificationRv.setItemAnimator(new DefaultItemAnimator());
        _userNotificationRv.setAdapter(_notificationAdapter);

        // A swipe reloads page 0 with the pull and refreshed sounds.
        _userNotificationRv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifications(true);
            }
        });

        _userNotificationRv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Load-more always plays sounds, unlike the first load.
                loadMoreNotification(true);
            }
        });

    }

    /**
     * Public entry point that reloads page 0 without sounds; onCreateView uses it for the first
     * load.
     */
    public void checkNotification(){
        loadNotifications(false);
    }

    private void loadNotifications(final boolean sound){
        page = 0;
        // page is reset and copied into requestPage before the thread starts, so this request asks
        // for page 0 even if a load-more raises page meanwhile.
        final int requestPage = page;
        // The spinner shows during the request; each callback below turns it off.
        _userNotificationRv.setRefreshing(true);

        if(sound){
            EatableSoundUtil.getInstance().swipePull();
        }

        Thread t = new Thread(){
            @Override
            public void run() {
                DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String json) {

                        if(sound){
                            EatableSoundUtil.getInstance().swipeRefreshed();
                        }

                        _userNotificationRv.setRefreshing(false);

                        ObjectMapper mapper = new ObjectMapper();
                        try{
                            JsonNode tree = mapper.readTree(json);
                            // Any other code leaves the list and the empty view unchanged, and
                            // only the spinner stops.
                            if(tree.get("code").asInt()==0){

                                // description carries both the base string, which is passed to the
                                // adapter through setBase, and the notification array.
                                String base = mapper.treeToValue(tree.get("description").get("base"),String.class);
                                List<UserNotification> n = Arrays.asList(mapper.treeToValue(tree.get("description").get("notification"),UserNotification[].class));
                                // This is read before clearing, since the else branch below needs
                                // to know whether cards were on screen.
                                boolean hadCards = !notifications.isEmpty();
                                notifications.clear();
                                notifications.addAll(n);

                                // The empty view appears only when the reloaded list has no items;
                                // then cards shown before go (a list that never had cards is not
                                // notified: a first notify with no items would inflate an empty
                                // view this list lacks).
                                if(notifications.size()>0){
                                    _userNotificationRv.hideEmptyView();
                                    _notificationAdapter.set_notifications(notifications);
                                    _notificationAdapter.setBase(base);
                                    _notificationAdapter.notifyDataSetChanged();
                                }else {
                                    _userNotificationRv.showEmptyView();
                                    if(hadCards){
                                        _notificationAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }catch (IOException e){
                            // A parse failure is only logged. treeToValue throws before clear
                            // runs, so the list keeps what it had.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        // On a network error only the spinner stops; page stays at 0.
                        _userNotificationRv.setRefreshing(false);
                    }
                });

                dm.makeGetRestaurantNotificationRequest(requestPage);

            }
        };
        t.start();
    }

    /**
     * Fetches the next page and appends it to the list. page grows by one on each call and goes
     * back when the request fails.
     */
    private void loadMoreNotification(final boolean sound){

        // Example: after page 0 has loaded, page becomes 1 and requestPage 1 is sent.
        page = page+1;
        final int requestPage = page;
        _userNotificationRv.setRefreshing(true);

        if(sound){
            EatableSoundUtil.getInstance().swipePull();
        }

        Thread t = new Thread(){
            @Override
            public void run() {
                DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String json) {

                        if(sound){
                            EatableSoundUtil.getInstance().swipeRefreshed();
                        }

                        _userNotificationRv.setRefreshing(false);

                        ObjectMapper mapper = new ObjectMapper();
                        try{
                            JsonNode tree = mapper.readTree(json);
                            if(tree.get("code").asInt()==0){

                                // The new page is appended without reading base, so the adapter
                                // keeps the base from the last reload.
                                List<UserNotification> n = Arrays.asList(mapper.treeToValue(tree.get("description").get("notification"),UserNotification[].class));
                                notifications.addAll(n);

                                // After an append, the size is zero only when the list was empty
                                // and the page is empty too; with earlier items shown, an empty
                                // page just re-notifies.
                                if(notifications.size()>0){
                                    _userNotificationRv.hideEmptyView();
                                    _notificationAdapter.set_notifications(notifications);
                                    _notificationAdapter.notifyDataSetChanged();
                                }else {
                                    _userNotificationRv.showEmptyView();
                                }
                            }
                        }catch (IOException e){
                            // A parse failure is only logged, and page keeps the value it was
                            // raised to.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        // The page did not arrive, so the next load-more asks for it again.
                        page = page-1;
                        _userNotificationRv.setRefreshing(false);
                    }
                });

                // requestPage is sent rather than page, so a later change to page does not alter
                // this request.
                dm.makeGetRestaurantNotificationRequest(requestPage);

            }
        };
        t.start();
    }
    //</editor-fold>

    //<editor-fold desc="User notification interface">
    @Override
    public void OnUserClicked(int index) {

        if(notifications!=null && notifications.size()>index) {
            UserNotification n = notifications.get(index);
            String userId = (String) n.get_extra().get("SENDER_ID");
            gotoUser(userId);
        }
    }

    /**
     * Only USER_RATE, USER_COMMENT and USER_EXPERIENCE notifications open anything: their POST_ID
     * extra, when present, opens the detailed post, and other types or a missing id do nothing.
     */
    @Override
    public void OnUserNotificationClicked(int index) {

        UserNotification n = notifications.get(index);

        if(n.get_type().equals("USER_RATE") || n.get_type().equals("USER_COMMENT") || n.get_type().equals("USER_EXPERIENCE")){
            String postId = (String) n.get_extra().get("POST_ID");
            if(postId!=null){
                gotoPost(postId);
            }
        }

    }

    /**
     * The post id is passed to DetailedPostActivity as the string extra postId.
     */
    private void gotoPost(String postId){
        Intent intent = new Intent(getActivity(), DetailedPostActivity.class);
        intent.putExtra("postId",postId);
        startActivity(intent);
    }

    private void gotoDiscovery(String discoveryId){

    }

    private void gotoPlace(String placeId){

    }

    private void gotoRestaurant(String restaurantId){

    }

    private void gotoUser(String userId){

    }
    //</editor-fold>

}
