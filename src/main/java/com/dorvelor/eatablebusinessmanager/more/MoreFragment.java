/*
 * Builds the "more" menu screen inside the main activity. onCreateView inflates the layout and
 * then runs three steps in order: initLayout finds the menu rows and shows or hides some of them
 * by the stored user role, initListener attaches click handlers, and initData fills the header
 * from shared preferences. Click handlers either call back into the host EatableMainActivity or
 * start another activity. The _addPostMenuShown flag is the only mutable state, and it controls
 * whether the two add-post options are visible. onResume reloads the header picture every time the
 * fragment returns to the foreground.
 */
package com.dorvelor.eatablebusinessmanager.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatablePermissions;
import com.dorvelor.eatablebusinessmanager.common.util.EatableShare;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.dorvelor.eatablebusinessmanager.post.StatusActivity;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

public class MoreFragment extends Fragment {

    /**
     * Root of the inflated layout, assigned in onCreateView; every findViewById in initLayout runs
     * against it.
     */
    private View _view;
    private LinearLayout _logoutMenu, _inviteMenu, _followerMenu, _restMenu, _helpMenu, _businessMenu, _addPostMenu,_settingsLayout,_profileLayout,_callLayout;
    private TextView    _addPostPost, _addPostCheckin;
    private EatableAlert _eatableAlert;
    private CircleImageView _displayPicture;
    private TextView _userName;
    /**
     * Flipped only by the add-post row's click handler; true means the post and check-in options
     * are currently visible.
     */
    private boolean _addPostMenuShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        _view = inflater.inflate(R.layout.fragment_more, container, false);
        _eatableAlert = new EatableAlert(getActivity());
        // Order matters: initListener and initData use view fields that only initLayout assigns,
        // so calling them first would throw NullPointerException.
        initLayout();
        initListener();
        initData();

        // Runs on every view creation, so a fragment whose view is destroyed and rebuilt logs
        // another page view.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Menu Page")
                .putContentType("Page View")
                .putContentId("menu-page-view"));

        return _view;
    }
    private void initLayout() {
        _profileLayout = (LinearLayout) _view.findViewById(R.id.main_more_profile_layout);
        _displayPicture = (CircleImageView) _view.findViewById(R.id.main_more_display_picture);
        _userName = (TextView) _view.findViewById(R.id.main_more_user_name);
        // Turns off the circular crop so the picture is drawn like a normal image view.
        _displayPicture.setDisableCircularTransformation(true);
        _logoutMenu = (LinearLayout) _view.findViewById(R.id.main_more_logout);
        _inviteMenu = (LinearLayout) _view.findViewById(R.id.main_more_invite);
        _followerMenu = (LinearLayout) _view.findViewById(R.id.main_more_follower);
        _restMenu = (LinearLayout) _view.findViewById(R.id.main_more_rest_list);
        _helpMenu = (LinearLayout) _view.findViewById(R.id.main_more_help);
        _businessMenu = (LinearLayout) _view.findViewById(R.id.main_more_business);
        _addPostMenu = (LinearLayout) _view.findViewById(R.id.main_more_add_post_layout);
        _addPostPost = (TextView) _view.findViewById(R.id.main_more_add_post_post);
        _addPostCheckin = (TextView) _view.findViewById(R.id.main_more_add_post_checkin);
        _settingsLayout = (LinearLayout) _view.findViewById(R.id.main_more_settings);
        _callLayout = (LinearLayout) _view.findViewById(R.id.main_more_call);


        // Exact, case-sensitive match on the stored role; a missing preference yields "" and takes
        // the else branch. Both branches set visibility explicitly, so the result never depends on
        // the layout's default.
        if (Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER")){

            _followerMenu.setVisibility(View.GONE);
            _callLayout.setVisibility(View.GONE);

        }else{

            _followerMenu.setVisibility(View.VISIBLE);
            _callLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initListener() {

        // Casts the host activity, so this fragment must be attached to EatableMainActivity or a
        // click throws ClassCastException.
        _restMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EatableMainActivity)getActivity()).showRestaurantList();
            }
        });
        _logoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ((EatableMainActivity)getActivity()).OnLogout();
            }
        });
        _inviteMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EatableShare.shareMyRestaurant(getActivity());
            }
        });
        _followerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FollowerActivity.class);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        _addPostMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: with the flag false, a tap sets it true and shows both options; the next
                // tap hides them again.
                if(_addPostMenuShown){
                    _addPostMenuShown = false;
                    _addPostPost.setVisibility(View.GONE);
                    _addPostCheckin.setVisibility(View.GONE);
                }else{
                    _addPostMenuShown = true;
                    _addPostPost.setVisibility(View.VISIBLE);
                    _addPostCheckin.setVisibility(View.VISIBLE);
                }

            }
        });

        _addPostPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PostActivity.class);
                getActivity().startActivity(intent);
            }
        });
        _addPostCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StatusActivity.class);
                getActivity().startActivity(intent);
            }
        });

        _callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives a request code and the grant result once the permission
                // check finishes.
                EatablePermissions.checkCallPermission(getActivity(), new Gota.OnRequestPermissionsBack() {
                    @Override
                    public void onRequestBack(int i, GotaResponse gotaResponse) {
                        String number = "tel:+15550100000";
                        Uri uri = Uri.parse(number);
                        // Responses with any other request code are ignored, so no call or dialer
                        // is started for them.
                        if(i==19){
                            // Call directly when permitted, otherwise open the dialer
                            if (gotaResponse.isAllGranted()){
                                // ACTION_CALL needs the call permission; if it still throws
                                // SecurityException, ACTION_DIAL is used instead, which only opens
                                // the dialer with the number filled in.
                                try {
                                    startActivity(new Intent(Intent.ACTION_CALL,uri));
                                }catch (SecurityException e){
                                    startActivity(new Intent(Intent.ACTION_DIAL,uri));
                                }
                            }else {
                                startActivity(new Intent(Intent.ACTION_DIAL,uri));
                            }
                        }
                    }
                });

            }
        });
    }

    private void initData() {
        // "no_dp" is what gets loaded when no picture has been stored.
        Glide.with(getActivity())
                .load(Prefs.getString("Latest Restaurant Picture", "no_dp"))
                .fitCenter()
                .dontAnimate()
                .into(_displayPicture);

        // The name is shown in lower case, and an empty string is shown if no name is stored.
        _userName.setText(Prefs.getString("Latest Restaurant Name","").toLowerCase());
    }
    /**
     * Sends the stored restaurant slug as the "slug" extra; the extra is an empty string when no
     * slug is stored.
     */
    private void proceedToProfile() {
        Intent intent = new Intent(getActivity(),ProfileActivity.class);
        intent.putExtra("slug",Prefs.getString("Latest Restaurant Slug",""));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads so a picture changed on another screen shows on return; on first display the
        // picture is loaded twice, once in initData and once here.
        Glide.with(getActivity())
                .load(Prefs.getString("Latest Restaurant Picture", "no_dp"))
                .fitCenter()
                .dontAnimate()
                .into(_displayPicture);

    }

}
