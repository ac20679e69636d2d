/*
 * Wraps three click handlers behind one View.OnClickListener. Each constructor stores a kind code,
 * up to three objects and a position, and onClick casts the objects back by kind and forwards
 * them, with the clicked view, to a static handler. The holder, data and payload fields carry
 * different types for each kind, so each cast is correct only for the constructor that set the
 * code.
 */
package app.click;

import android.content.Context;
import android.view.View;

import com.syleren.bh.adapter.BaseViewHolder;
import com.syleren.bh.adapter.LatestAdapter;
import com.syleren.bh.adapter.SubFeedAdapter;
import com.syleren.bh.holders.HomeHeaderHolder;
import com.syleren.bh.model.TopicDetailResponse;
import com.syleren.bh.model.Topics;

public final class HolderClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;
    public final Object data;
    public final Object payload;
    /**
     * Passed through unchanged to the handler; nothing here checks its range.
     */
    public final int position;

    /**
     * Kind 0 stores the Context in data and the response in payload.
     */
    public HolderClickListener(LatestAdapter.PopularHolder popularHolder, Context context, TopicDetailResponse topicDetailResponse, int position) {
        kind = 0;
        this.holder = popularHolder;
        this.data = context;
        this.payload = topicDetailResponse;
        this.position = position;
    }

    /**
     * Kind 1 keeps the adapter itself in holder and the view holder in payload.
     */
    public HolderClickListener(SubFeedAdapter subFeedAdapter, int position, Topics topics, BaseViewHolder baseViewHolder) {
        kind = 1;
        this.holder = subFeedAdapter;
        this.position = position;
        this.data = topics;
        this.payload = baseViewHolder;
    }

    public HolderClickListener(HomeHeaderHolder homeHeaderHolder, String id, int position, TopicDetailResponse topicDetailResponse) {
        kind = 2;
        this.holder = homeHeaderHolder;
        this.data = id;
        this.position = position;
        this.payload = topicDetailResponse;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LatestAdapter.PopularHolder.openArticleDetails(
                        (LatestAdapter.PopularHolder) holder,
                        (Context) data,
                        (TopicDetailResponse) payload,
                        position,
                        view);
                break;
            case 1:
                SubFeedAdapter.onTopicClick(
                        (SubFeedAdapter) holder,
                        position,
                        (Topics) data,
                        (BaseViewHolder) payload, view);
                break;
            // Kind 2 and any unknown code fall through to the header handler.
            default:
                HomeHeaderHolder.handleItemClick(
                        (HomeHeaderHolder) holder,
                        (String) data,
                        position,
                        (TopicDetailResponse) payload,
                        view);
                break;
        }
    }
}
