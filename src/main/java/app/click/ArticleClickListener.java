/*
 * Adapts four different click handlers to the single View.OnClickListener interface. Each
 * constructor records a kind code with its arguments, and onClick switches on that code to cast
 * the stored objects back and pass them, with the clicked view, to a static handler. The
 * constructor used decides which handler runs, so the fields hold different types for each kind.
 */
package app.click;

import android.content.Context;
import android.view.View;

import com.syleren.bh.adapter.LatestAdapter;
import com.syleren.bh.adapter.MediaPhotoAdapter;
import com.syleren.bh.adapter.SearchAdapter;
import com.syleren.bh.fragments.ArticleChild;
import com.syleren.bh.model.ImageResponse;
import com.syleren.bh.model.TopicDetailResponse;

public final class ArticleClickListener implements View.OnClickListener {
    /**
     * Only the constructors set this: 0 pairs with LatestHolder, 1 with PhotoViewHolder, 2 with a
     * String item, and 3 with ArticleChild.
     */
    public final int kind;
    public final Object topic;
    public final Object item;
    public final Context context;

    public ArticleClickListener(LatestAdapter.LatestHolder latestHolder, TopicDetailResponse topicDetailResponse, Context context) {
        this.kind = 0;
        this.item = latestHolder;
        this.topic = topicDetailResponse;
        this.context = context;
    }


    /**
     * In this kind the topic field holds the photo view holder and item holds the image, so
     * onClick casts them the other way round.
     */
    public ArticleClickListener(ImageResponse imageResponse, Context context, MediaPhotoAdapter.PhotoViewHolder photoViewHolder) {
        kind = 1;
        this.item = imageResponse;
        this.context = context;
        this.topic = photoViewHolder;
    }
    public ArticleClickListener(Context context, TopicDetailResponse topic, String item) {
        this.kind = 2;
        this.context = context;
        this.topic = topic;
        this.item = item;
    }
    public ArticleClickListener(TopicDetailResponse topic, ArticleChild articleChild, Context context) {
        this.kind = 3;
        this.topic = topic;
        this.item = articleChild;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LatestAdapter.LatestHolder.openArticleDetails(
                        (LatestAdapter.LatestHolder) item,
                        (TopicDetailResponse) topic,
                        context, view);
                break;
            case 1:
                MediaPhotoAdapter.PhotoViewHolder.onPhotoClick(
                        (ImageResponse) item,
                        context,
                        (MediaPhotoAdapter.PhotoViewHolder) topic, view);
                break;
                case 2:
                SearchAdapter.ArticleHolder.openArticle(
                        context,
                        (TopicDetailResponse) topic,
                        (String) item, view);
                break;
            // Kind 3 and any other value land here, so these casts assume the ArticleChild
            // constructor was used.
            default:
                ArticleChild.onArticleClick((TopicDetailResponse) topic,
                        (ArticleChild) item,
                        context, view);
            break;
        }
    }
}
