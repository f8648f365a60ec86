/*
 * Builds a post from the screen and sends it through DataManager, whose requests run on their own
 * threads and answer through callbacks. The text watcher calls updated() on every change, which
 * keeps the user tag spans in line with the text and reads the hashtags again. Photo picking sets
 * _replacePos before the picker opens, and onActivityResult reads it to add to or replace entries
 * of _images, the list the adapter shows. A post without photos goes straight to sendPost; a post
 * with photos first asks for an id, then uploads each photo in turn, and the post is sent only
 * after the last upload completes.
 */
package com.dorvelor.eatablebusinessmanager.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.EatableTagUserSpan;
import com.dorvelor.eatablebusinessmanager.common.model.EatableTextOperation;
import com.dorvelor.eatablebusinessmanager.common.model.EatableTextOperationType;
import com.dorvelor.eatablebusinessmanager.common.model.EatableTextWatcher;
import com.dorvelor.eatablebusinessmanager.common.model.EatableTextWatcherInterface;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableImageIOUtils;
import com.dorvelor.eatablebusinessmanager.common.util.EatablePermissions;
import com.dorvelor.eatablebusinessmanager.common.util.EatableS3Service;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.post.adapter.NewPostImageAdapter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes a new restaurant post (text, promo flag, up to 50 photos) or edits one (extras "edit" and
 * "data", the post as JSON). Only the text, the promo flag and the tags are edited; the server keeps
 * everything else of an edited post, its photos included.
 */
public class PostActivity extends AppCompatActivity implements NewPostImageInterface, EatableTextWatcherInterface {

    /**
     * Every photo of a new post is uploaded to this bucket; the keys sent with the post name
     * objects inside it.
     */
    private static final String S3_BUCKET = "tablehub-post-images";
    /**
     * A hash sign followed by word characters, so in "try #pizza!" the match is "#pizza" from
     * index 4 to 10, and the "!" ends it.
     */
    private static final Pattern HASH_TAG = Pattern.compile("#\\w+");

    private Toolbar _toolbar;
    private Button _postIt, _addPhoto;
    private EditText _postText;
    private CheckBox _promo;
    private RecyclerView _imageRv;

    private EatableAlert _eatableAlert;
    private NewPostImageAdapter _adapter;
    // file paths of the picked photos, shared with the adapter
    private List<String> _images = new ArrayList<>();
    // -1 while adding photos, otherwise the photo the picked one replaces
    private int _replacePos = -1;
    // the transfer running now, for the cancel button of the upload alert
    private int _uploadId;

    /**
     * Read once from the "edit" extra in onCreate; it picks the title, the button text, the
     * empty-post check and which request sendPost makes.
     */
    private boolean _edit;
    /**
     * Set only in edit mode, and eatableAddPost reads it only when _edit is true.
     */
    private FeedPost _post;
    // user tags (taken over from an edited post) move with the text; hashtags are read from it
    private List<EatableTagUserSpan> _tags = new ArrayList<>();
    /**
     * Built again from the whole text on each change, never shifted like _tags.
     */
    private List<EatableTagUserSpan> _hashTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        _eatableAlert = new EatableAlert(PostActivity.this);
        EatableStatusBarUtil.setStatusBarGradient(this);
        _toolbar = (Toolbar) findViewById(R.id.post_toolbar);
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before anything else, because the analytics event and the title both depend on it.
        _edit = getIntent().getBooleanExtra("edit", false);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(_edit ? "Edit Post Page" : "New Post Page")
                .putContentType("Page View")
                .putContentId(_edit ? "edit-post-page-view" : "new-post-page-view"));
        getSupportActionBar().setTitle(_edit ? "edit your post" : "share a post");

        // The views must be found before the listeners are attached to them.
        initLayout();
        initListener();
        // This runs after the watcher is attached, so the setText in prepareForEdit goes through
        // updated() and fills _hashTags from the loaded text.
        if (_edit) {
            prepareForEdit();
        }
    }

    private void initLayout() {
        _postIt = (Button) findViewById(R.id.new_post_btn);
        _addPhoto = (Button) findViewById(R.id.new_post_add_photo);
        _postText = (EditText) findViewById(R.id.new_post_text);
        _promo = (CheckBox) findViewById(R.id.new_post_promo);
        _imageRv = (RecyclerView) findViewById(R.id.new_post_image_rv);

        _adapter = new NewPostImageAdapter(this);
        // The adapter is handed this same list; the activity changes _images and then calls
        // notifyDataSetChanged itself.
        _adapter.set_imageList(_images);
        // Photos are shown as a horizontal strip.
        _imageRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        _imageRv.setAdapter(_adapter);
    }

    private void initListener() {
        // Each change to the text is reported to updated() below as a list of operations.
        _postText.addTextChangedListener(new EatableTextWatcher(this));
        _addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });
        _postIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eatableAddPost();
            }
        });
    }

    /**
     * Fills the screen from the "data" extra. Photos can't be changed here, so their views go.
     */
    private void prepareForEdit() {
        // If the "data" extra cannot be read as a FeedPost, the screen closes before any view is
        // filled.
        try {
            _post = new ObjectMapper().readValue(getIntent().getStringExtra("data"), FeedPost.class);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        _postText.setText(_post.get_feedText());
        // taken after setText, so the text just set does not move them
        _tags = _post.get_tags();
        // The promo box shows the stored type, so saving without touching it keeps a promo post a
        // promo.
        _promo.setChecked("RESTAURANT_PROMO".equals(_post.get_type()));
        _addPhoto.setVisibility(View.GONE);
        _imageRv.setVisibility(View.GONE);
        _postIt.setText("save");
    }

    /**
     * Example with a tag spanning 5 to 9: a delete at 3 shifts it left, a delete at 6 removes it,
     * a delete at 9 leaves it alone; an insert at 5 shifts it right, because text typed just
     * before a tag pushes it, and an insert at 9 leaves it alone.
     */
    @Override
    public void updated(List<EatableTextOperation> operations, String text, int changeIndex) {
        // Deletes come first, highest index first, then inserts, lowest first, so each index is
        // right for the text as it stands at that step. A tag an edit falls inside is dropped.
        for (EatableTextOperation operation : operations) {
            int index = operation.getIndex();
            // An explicit iterator is used, so a tag can be removed while the list is being
            // walked.
            Iterator<EatableTagUserSpan> it = _tags.iterator();
            while (it.hasNext()) {
                EatableTagUserSpan tag = it.next();
                if (operation.getType() == EatableTextOperationType.DELETE) {
                    if (index < tag.get_start()) {
                        tag.leftShift();
                    } else if (index < tag.get_end()) {
                        it.remove();
                    }
                } else {
                    if (index <= tag.get_start()) {
                        tag.rightShift();
                    } else if (index < tag.get_end()) {
                        it.remove();
                    }
                }
            }
        }
        // A new list is built and then swapped in, so _hashTags always matches the latest text;
        // "#a #b" gives two spans.
        List<EatableTagUserSpan> hashTags = new ArrayList<>();
        Matcher matcher = HASH_TAG.matcher(text);
        while (matcher.find()) {
            hashTags.add(new EatableTagUserSpan(matcher.start(), matcher.end(), matcher.group(), null));
        }
        _hashTags = hashTags;
    }

    @Override
    public void addPhoto() {
        // -1 tells onActivityResult to append the picked photos instead of replacing one.
        _replacePos = -1;
        pickPhotos();
    }

    @Override
    public void onEditPressed(int pos) {
        // The position is kept until the picker answers, and the picked photo then overwrites this
        // entry.
        _replacePos = pos;
        pickPhotos();
    }

    @Override
    public void onDeletePressed(int pos) {
        // Later photos move down by one, and the upload keys follow list order, so their indexes
        // change too.
        _images.remove(pos);
        _adapter.notifyDataSetChanged();
    }

    /**
     * Opens the system picker (several photos when adding, one when replacing). It hands back
     * content this app may read, so it opens whatever the storage answer is.
     */
    private void pickPhotos() {
        EatablePermissions.checkExternalStoragePermission(this, new Gota.OnRequestPermissionsBack() {
            @Override
            public void onRequestBack(int requestId, GotaResponse gotaResponse) {
                // Only the answer to request 17 opens the picker.
                if (requestId == 17) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Several photos can be picked only when adding; a replacement takes one.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, _replacePos == -1);
                    // Request code 1 is the one onActivityResult looks for.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Request 1 is the photo picker: each photo is copied, compressed, into the app's files and
     * listed by its path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            // When several items are picked they come as clip data; a single pick may come only
            // through getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // When adding, the list stops at 50: with 48 photos and 5 picked, the first two
                // are kept and the rest are dropped. A replacement never grows the list, so the
                // limit does not apply to it.
                if (_replacePos == -1 && _images.size() == 50) {
                    break;
                }
                try {
                    String path = copyImage(uri);
                    if (_replacePos == -1) {
                        _images.add(path);
                    } else {
                        _images.set(_replacePos, path);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showAlert("This photo could not be read");
                }
            }
            // The adapter is told only once, after every picked photo has been handled.
            _adapter.notifyDataSetChanged();
        }
    }

    private String copyImage(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // The whole image is decoded into memory before it is compressed and saved.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        File saved = EatableImageIOUtils.saveImageToInternalAndCompress(this, bitmap);
        // The saved name only holds the second, so photos picked together would overwrite each other.
        File unique = new File(getFilesDir(), "post_" + System.nanoTime() + ".jpeg");
        // The returned path is the renamed file, the one the upload later reads.
        saved.renameTo(unique);
        return unique.getAbsolutePath();
    }

    private void eatableAddPost() {
        String text = _postText.getText().toString();
        // While editing, photos cannot change, so the check looks at the stored post's image
        // instead of the picked list.
        boolean hasImages = _edit ? _post.get_feedImage() != null : _images.size() > 0;
        // A post needs text, a photo or both.
        if (text.length() == 0 && !hasImages) {
            _eatableAlert.showAlert("Please write something or add a photo");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("feedText", text);
        // Promo wins over the others; otherwise photos decide, so an unchecked box with two photos
        // gives RESTAURANT_PHOTO.
        params.put("type", _promo.isChecked() ? "RESTAURANT_PROMO" : hasImages ? "RESTAURANT_PHOTO" : "RESTAURANT_NORMAL");
        params.put("tagged", _tags);
        params.put("hashTags", _hashTags);
        if (_edit) {
            // An edit sends the same fields plus the post id, and never uploads anything.
            params.put("postId", _post.get_postId());
            sendPost(params);
        } else if (_images.size() == 0) {
            sendPost(params);
        } else {
            // A new post with photos must first get its id, because the upload keys contain it.
            getPostId(params);
        }
    }

    /**
     * A photo post first gets its id (and the server's clock for the upload signatures), then
     * uploads its photos under that id.
     */
    private void getPostId(final Map<String, Object> params) {
        final DataManager dm = new DataManager(PostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    JsonNode jNode = objectMapper.readTree(response);
                    // A code of 0 is the only answer taken as success; anything else shows the
                    // error alert.
                    if (jNode.get("code").asInt() == 0) {
                        // The id is kept in params, where uploadImage builds keys from it and
                        // sendPost later sends it.
                        params.put("postId", jNode.get("description").get("postId").asText());
                        EatableS3Service.getInstance(PostActivity.this)
                                .setCurrentUtcTime(jNode.get("description").get("time").asLong());
                        _eatableAlert.showWaitingAlertForImage("Uploading photos ..", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // This cancels only the transfer whose id was recorded last, which
                                // is the one running.
                                EatableS3Service.getInstance(PostActivity.this).getTransferUtility().cancel(_uploadId);
                            }
                        });
                        // The chain starts with no keys, so the first upload is index 0.
                        uploadImage(params, new ArrayList<String>());
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(com.android.volley.VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });

        // The cancel button stops this id request through the DataManager.
        _eatableAlert.showWaitingAlert("Preparing your post ..", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        // The request runs off the main thread; its answer arrives through the callbacks above.
        new Thread() {
            @Override
            public void run() {
                dm.makeNewImagePostGetIdRequest();
            }
        }.start();
    }

    /**
     * Uploads the photos one after the other as posts/{postId}/{index}.jpeg; the alert shows the
     * share of all bytes done. After the last one the post goes out with the keys.
     */
    private void uploadImage(final Map<String, Object> params, final List<String> keys) {
        // The number of keys gathered so far is also the index of the next photo, so the keys list
        // acts as the chain's counter.
        final int index = keys.size();
        // When every photo has a key, the keys are attached and the post is sent.
        if (index == _images.size()) {
            params.put("images", keys);
            sendPost(params);
            return;
        }
        // With post id "p7", the first photo becomes "posts/p7/0.jpeg".
        final String key = "posts/" + params.get("postId") + "/" + index + ".jpeg";
        TransferObserver observer = EatableS3Service.getInstance(this).getTransferUtility()
                .upload(S3_BUCKET, key, new File(_images.get(index)), new ObjectMetadata(), null, new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only completion starts the next upload; other states are ignored.
                        if (state == TransferState.COMPLETED) {
                            keys.add(key);
                            uploadImage(params, keys);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Finished photos count as 100 each, and the running one counts by its
                        // share. With 4 photos, the second one half sent gives (100 + 50) / 4 =
                        // 37.
                        _eatableAlert.setProgress((int) ((index * 100 + bytesCurrent * 100 / bytesTotal) / _images.size()));
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // After an error no further upload starts, so the post is not sent.
                        _eatableAlert.showErrorAlert();
                    }
                });
        // The id is recorded so the alert's cancel button can stop this transfer.
        _uploadId = observer.getId();
    }

    private void sendPost(final Map<String, Object> params) {
        // Logged before the request, so this counts attempts, as on the status screen.
        Answers.getInstance().logCustom(new CustomEvent(_edit ? "Edit Post" : "New Post")
                .putCustomAttribute("type", (String) params.get("type")));

        final DataManager dm = new DataManager(PostActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    JsonNode jNode = objectMapper.readTree(response);
                    // A code of 0 is the only answer taken as success.
                    if (jNode.get("code").asInt() == 0) {
                        FirebaseAnalytics.getInstance(PostActivity.this).logEvent("share_post_event_done", new Bundle());
                        EatableSoundUtil.getInstance().posted();
                        _eatableAlert.removeAlert();
                        // The caller sees RESULT_OK only after the server has accepted the post.
                        setResult(RESULT_OK);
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
            public void OnError(com.android.volley.VolleyError error) {
                FirebaseAnalytics.getInstance(PostActivity.this).logEvent("share_post_event_failed", new Bundle());
                _eatableAlert.showErrorAlert();
            }
        });

        // The cancel button stops the request through the DataManager.
        _eatableAlert.showWaitingAlert(_edit ? "Saving your post .." : "Sharing your post ..", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        new Thread() {
            @Override
            public void run() {
                // The request is chosen by mode: an edit, a new post that went through the uploads
                // (only uploadImage adds "images"), or a text-only post.
                if (_edit) {
                    dm.makeEditPostRequest(params);
                } else if (params.containsKey("images")) {
                    dm.makeNewWithImagePostRequest(params);
                } else {
                    dm.makeNewWithoutImagePostRequest(params);
                }
            }
        }.start();
    }

    /**
     * Back never reports success, even if a post is in flight.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
