/*
 * Cursor adapter for messaging tags; each row has a checkbox and a name. In edit mode the
 * checkboxes show, and clicks record tag changes that differ from the stored value in updatedTags.
 * checkedMap, keyed by tag id, holds the same pending state and takes priority in bindView, so
 * recycled rows keep the user's choice. Callers read the changes with getUpdatedTags and clear
 * them with refreshUpdates. The constructor injects its own dependencies through Injector.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.MessagingTagStore;
import com.cydevia.api.app.objects.MessagingTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MessagingTagCursorAdapter extends SingleTypeCursorAdapter
	implements View.OnClickListener {

	@Inject protected Bus eventBus;
	@Inject protected PersistenceService persistence;
	@Inject protected ObjectDBHelper dbHelper;
	@Inject protected ObjectPersistenceManager opm;

	/**
	 * Pending tag changes in click order, each a new MessagingTag carrying the checkbox state and
	 * the row's id, order and object id.
	 */
	List<MessagingTag> updatedTags = new ArrayList<MessagingTag>();
    /**
     * Tag id to the user's pending checked state, used instead of the cursor value while a change
     * is pending.
     */
    Map<Long, Boolean> checkedMap = new HashMap<Long, Boolean>();
    private boolean isEditMode;
    public MessagingTagCursorAdapter(Activity activity, Cursor cursor, int flags, int itemResource) {
		super(activity, cursor, flags, itemResource);
		// Needs the members-only binding, since the adapter is constructed directly with activity
		// and cursor arguments.
		Injector.inject(this);
	}

    public void setIsEditMode(boolean isEditMode) {
    	this.isEditMode = isEditMode;
    }

	@Override
	protected int[] getChildViewIds() {
		// Order matters: index 1 is tv_name, the index that bindView passes to setText.
		return new int[] {
				R.id.cb_tagged,
				R.id.tv_name
		};
	}
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		Ln.d("position="+cursor.getPosition());
		MessagingTagStore tag = new MessagingTagStore().fromCursor(cursor);
		Ln.d("tag availability="+tag.isTagged());
		// Fills child view 1, tv_name, from the cursor column at the ordinal of the name column.
		super.setText(1, MessagingTag.COLUMN_NAMES.name.ordinal());

		CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_tagged);
		boolean isVisible = (checkBox.getVisibility() == View.VISIBLE);
		// Visibility is only changed when it differs from the mode, so rows already in the right
		// state are left alone.
		if (isEditMode != isVisible) {
			checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		}
		isVisible = (checkBox.getVisibility() == View.VISIBLE);

		if (isVisible) {
			// Example: tag 7 is tagged in the cursor and the user unchecked it, so checkedMap
			// holds 7→false and the rebound row shows unchecked.
			Boolean isChekced = checkedMap.get(tag.getId());
			if (isChekced!=null) {
				checkBox.setChecked(isChekced);
			} else {
				checkBox.setChecked(tag.isTagged());
			}
			// The row's tag object goes on the checkbox so onClick can read its id, order and
			// stored state.
			checkBox.setTag(tag);

			TextView tv = (TextView) view.findViewById(R.id.tv_name);
			updateCheckedTextColor(checkBox, tv);
		} else {
			TextView tv = (TextView) view.findViewById(R.id.tv_name);
			updateCheckedTextColor(checkBox, tv);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = super.newView(context, cursor, parent);
		// The listener is attached once per created view; bindView only rebinds data on reused
		// views.
		v.findViewById(R.id.cb_tagged).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cb_tagged:
			MessagingTagStore tag = (MessagingTagStore)v.getTag();
			CheckBox box = (CheckBox)v;
			Ln.d("check box clicked: tagged="+tag.isTagged()+", checked="+box.isChecked());
			// A box that differs from the stored value is a new pending change. Matching it again
			// means the user went back to the stored value.
			if (box.isChecked()!=tag.isTagged()) {
				MessagingTag sendTag = new MessagingTag();
				sendTag.setTagged(box.isChecked());
				sendTag.setOrder(tag.getOrder());
				sendTag.setId(tag.getId());
				sendTag.setObjectId(tag.getObjectId());
				updatedTags.add(sendTag);

				checkedMap.put(tag.getId(), Boolean.valueOf(box.isChecked()));

				Ln.d("check box clicked: add tag,    "+updatedTags+" tagId="+tag.getId());
			} else {
				updatedTags.remove(tag);
				// With the override gone, bindView falls back to tag.isTagged() for this id.
				checkedMap.remove(tag.getId());
				Ln.d("check box clicked: remove tag, "+updatedTags+" tagId="+tag.getId());
			}

			CheckBox checkBox = (CheckBox)v;
			TextView tv =(TextView)((View)v.getParent()).findViewById(R.id.tv_name);
			updateCheckedTextColor(checkBox, tv);
			break;
		}
	}

	/**
	 * Checked rows use the selection color only in edit mode; otherwise every row uses the normal
	 * text color.
	 */
	private void updateCheckedTextColor(CheckBox checkBox, TextView tv) {
		Resources res = tv.getResources();
		if (isEditMode) {
			if (checkBox.isChecked()) {
				int selectedColor = res.getColor(R.color.selection_text);
				tv.setTextColor(selectedColor);
			} else {
				int normalColor = res.getColor(R.color.primary_text_dark);
				tv.setTextColor(normalColor);
			}
		} else {
			int normalColor = res.getColor(R.color.primary_text_dark);
			tv.setTextColor(normalColor);
		}
	}
	/**
	 * Drops all pending changes, both the list sent out and the per-id overrides used by bindView.
	 */
	public void refreshUpdates() {
		updatedTags.clear();
		checkedMap.clear();
	}
	public MessagingTag[] getUpdatedTags() {
		// Returns the pending changes as an array in the order they were recorded.
		return updatedTags.toArray(new MessagingTag[0]);
	}
}
