/*
 * Builds a loyalty list that mixes stamp cards with reward rows and lets fast scroll jump between
 * rewards by price. update(LoyaltyInfo, List) sorts the rewards by price and lays out rows of five
 * numbered stamps, up to just past the dearest reward or the balance plus pending points,
 * whichever is larger. It adds one stamp item per pair of rows and places each reward item right
 * after the row that holds its price. addItem records each reward's adapter position in index,
 * which the three SectionIndexer methods read. update(int, Object, int) paints each item from the
 * latest LoyaltyInfo, and a click on a reward posts a detail event on the bus.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.BootstrapApplication;
import com.cydevia.android.loyaltea.events.DisplayLoyaltyDetailEvent;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyStampListAdapter extends MultiTypeAdapter implements View.OnClickListener ,SectionIndexer{
	@Inject protected Bus eventBus;
	@Inject protected com.android.volley.toolbox.ImageLoader mImageLoader;
	@Inject ObjectPersistenceManager opm;
	private LoyaltyInfo loyalty;
	LoyaltyInfo oldInfo;
	/**
	 * Number of stamps per row; rows are built in steps of this size, and reward prices are
	 * grouped by the row that holds them.
	 */
	final int COLUMN_SIZE = 5;
	/**
	 * Number of rows in one stamp item; TOTAL_CELL is how many stamps, pending markers and pointer
	 * stubs one item view has.
	 */
	final int ROW_SIZE = 2;
	final int TOTAL_CELL = COLUMN_SIZE*ROW_SIZE;
	
	private Activity activity;
	private final LayoutInflater layoutInflater;
	boolean mPointUpdated = false;
	Resources.Theme theme;
	/**
	 * One list entry. Type 0 covers stamp rows rownum-rowcount+1 to rownum, and type 1 wraps a
	 * single reward. markPoint holds the distinct reward prices in the item's rows, in ascending
	 * order.
	 */
	class Item{
		int type;
		int rownum;
		int rowcount;
		LoyaltyReward reward;
		Long[] markPoint;
		public Item(int rownum,int rowcount){
			this.type = 0;
			this.rownum = rownum;
			this.rowcount = rowcount;
		}
		public Item(LoyaltyReward reward){
			this.type = 1;
			this.reward = reward;
		}
	}
	
	public LoyaltyStampListAdapter(Activity activity,Resources.Theme theme){
		super(activity.getLayoutInflater());
		this.activity = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.theme = theme;
		// Fills the @Inject fields through the generated binding; the bus and image loader are
		// null until this runs.
		Injector.inject(this);
	}
	@Override
	protected void update(int position, View view,
			Object item, int type) {
		super.update(position, view, item, type);
		
	}
	
	public void update(final LoyaltyInfo loyalty,List<LoyaltyReward> items){
		// On the first call the previous info is this same one, so mPointUpdated starts false;
		// after that it is true only when the balance differs from the previous call.
		if(oldInfo == null)
			oldInfo = loyalty;
		mPointUpdated = oldInfo.getPointBalance()!=loyalty.getPointBalance();
		oldInfo = loyalty;
		this.loyalty = loyalty;
		// Ascending price order is needed because the row loop walks the rewards with a single
		// index and expects each next price to be the same or higher.
		Collections.sort(items, new Comparator<LoyaltyReward>() {
			@Override
			public int compare(LoyaltyReward one, LoyaltyReward another) {
				return (int)(one.getPricePoint()-another.getPricePoint());
			}
		});
		// pos and the section map are reset before rebuilding, so the positions that addItem
		// records start from zero again.
		clear();
		sectionIndex = 0;
		pos = 0;
		index.clear();
		long balance = loyalty.getPointBalance();
		long pendingPoints = loyalty.getPendingPoint();
		long fullCount = 0;
		if(items.size()>0){
			fullCount= items.get(items.size()-1).getPricePoint();
		}
		// Stamps run to the larger of the dearest reward and balance plus pending, plus one spare
		// row. Example: balance 7, pending 2 and rewards at 3 and 12 give max(12, 9) + 5 = 17, so
		// rows start at 1, 6, 11 and 16.
		fullCount = fullCount>(balance+pendingPoints)?fullCount:balance+pendingPoints;
		fullCount = fullCount + COLUMN_SIZE;
		int itemIndex = 0;
		int itemSize = items.size();
		long targetPoint=0L;
		if(itemSize>0){
			targetPoint = items.get(0).getPricePoint();
		}
		int rowCount = 0;
		int numRow=0;
		// Each pass is one row of stamps i to i+4. Tracing the example: row 1 holds price 3, so
		// Item(1,1) is added and then reward 3. Row 11 completes Item(3,2), followed by reward 12.
		// Row 16 is left as a single row.
		for(int i=1;i<=fullCount;i+=COLUMN_SIZE){
			numRow++;
			rowCount++;
			Item item = new Item(numRow,rowCount);
			if(rowCount==ROW_SIZE){
				addItem(0, item);
				rowCount = 0;
			}
			if(i<=targetPoint&&targetPoint<i+COLUMN_SIZE&&itemIndex<itemSize){
				// A partly filled item is added early so that the reward rows appear directly
				// under the row containing their price.
				if(rowCount!=0){
					addItem(0, item);
					rowCount = 0;
				}
				ArrayList<Long> points = new ArrayList<Long>(COLUMN_SIZE);
				points.add(targetPoint);
				LoyaltyReward prize = items.get(itemIndex);
				addItem(1, new Item(prize));
				// Collects every further reward priced in this same row; equal prices each get a
				// reward item but only one marker.
				while(++itemIndex<itemSize){
					prize = items.get(itemIndex);
					targetPoint = prize.getPricePoint();
					if(!(i<=targetPoint&&targetPoint<i+COLUMN_SIZE)){
						break;
					}
					addItem(1, new Item(prize));
					if(!points.contains(targetPoint))
						points.add(targetPoint);
				}
				
				// This is set after the item was added, which still works because the adapter
				// holds the same object.
				item.markPoint = points.toArray(new Long[0]);
			}
		}
		// A last single row with no reward in it is still buffered: it is added here.
		if(rowCount!=0)
			addItem(0, new Item(numRow,rowCount));
	}

	/**
	 * Maps a reward price, as text, to its adapter position. Keys stay in insertion order, which
	 * is ascending price. A repeated price keeps its first place in that order but takes the later
	 * position.
	 */
	Map<String,Integer> index = new LinkedHashMap<String, Integer>();
	
	int sectionIndex = 0;
	Object[] sections = new Object[0];
	int pos = 0;
	@Override
	public Object[] getSections() {
		// Also caches the keys in sections, which getPositionForSection reads; before the first
		// call that array is empty and every section maps to position 0.
		sections = index.keySet().toArray(new String[0]);
		return sections;
	}
	@Override
	public int getPositionForSection(int section) {
		if(sections.length==0)
			return 0;
		// A section past the end is clamped to the last one.
		if(section>=sections.length)
			section = sections.length-1;
		Object key = sections[section];
		Integer res = index.get(key);
		if(res==null)res=0;
		return res;
	}
	@Override
	public int getSectionForPosition(int position) {
		Collection<Integer> values = index.values();
		Iterator<Integer> iterator = values.iterator();
		int res = 0;
		int i=0;
		int end = -1;
		while(iterator.hasNext()){
			int start = end;
			end = iterator.next();
			if(start<position&&position<=end){
				res = i;
				break;
			}
			res = i;
			i++;
		}
		return res;
	}
	@Override
	public MultiTypeAdapter clear() {
		// Does not clear index; update clears that map itself.
		pos = 0;
		sectionIndex = 0;
		return super.clear();
	}

	@Override
	public MultiTypeAdapter addItem(int type, Object item) {
		// Every added object must be an Item or this cast throws. Only rewards enter the index,
		// but pos counts every item so that it matches the adapter position.
		Item item_ = (Item) item;
		if(item_.reward!=null){
			index.put(String.valueOf(item_.reward.getPricePoint()),pos);
			sectionIndex++;
		}
		pos++;
		return super.addItem(type, item_);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	protected int getChildLayoutId(int type) {
		return type == 0 ? R.layout.loyalty_info_stamp_section : R.layout.loyalty_prizes_list_item_v3;
	}
	
	// Stamp rows: stamps at 0-9, pending markers at 10-19, pointer stubs at 20-29, row containers at 30-31
	@Override
	protected int[] getChildViewIds(int type) {
		return type == 0 ? new int[] { 
				R.id.stamp_1,R.id.stamp_2,R.id.stamp_3,R.id.stamp_4,R.id.stamp_5,R.id.stamp_6,R.id.stamp_7,R.id.stamp_8,R.id.stamp_9,R.id.stamp_10
				,R.id.pending_1,R.id.pending_2,R.id.pending_3,R.id.pending_4,R.id.pending_5,R.id.pending_6,R.id.pending_7,R.id.pending_8,R.id.pending_9,R.id.pending_10
				,R.id.pointer_stub_1,R.id.pointer_stub_2,R.id.pointer_stub_3,R.id.pointer_stub_4,R.id.pointer_stub_5,R.id.pointer_stub_6,R.id.pointer_stub_7,R.id.pointer_stub_8,R.id.pointer_stub_9,R.id.pointer_stub_10
				,R.id.stamp_row_1,R.id.stamp_row_2} :
				new int[] { R.id.stamp_row_1,R.id.iv_image,R.id.rl_reward_bg,R.id.tv_point, R.id.tv_reward,R.id.tv_reward_guide};
	}


	@Override
	protected void update(int position, Object oItem, int type) {
		TypedValue stampColor = new TypedValue();

        theme.resolveAttribute(R.attr.stamp_color, stampColor, true);

		Item item = (Item) oItem;
		long balance = loyalty.getPointBalance();
		long pendingPoints = loyalty.getPendingPoint();
		if(type==0){
			// First stamp number of the item. Item(3,2) covers rows 2 and 3, so (3-2)*5+1 = 6 and
			// its cells show 6 to 15. A single-row Item(4,1) starts at 16, and its second row is
			// hidden below.
			int startIndex = (item.rownum-item.rowcount)*COLUMN_SIZE+1;
			TextView v;
			TextView pendingView;

			int markIndex=0;
			int offset = 20;
			for(int i=0;i<(TOTAL_CELL);i++){
				v = (TextView) view(i);
				pendingView = (TextView) view(i+TOTAL_CELL);

				int currentCount = startIndex+i;

				// Stamps up to the balance are redeemed, the next ones up to balance plus pending
				// show the pending marker, and the rest show their number on the pointer
				// background.
				if(currentCount<=balance){
					setBg(v, v.getResources().getDrawable(R.drawable.ic_redeemed));
					v.setText("");
					((View)v.getParent()).setBackgroundColor(stampColor.data);
					pendingView.setVisibility(View.GONE);
				} else if(currentCount<=balance+pendingPoints){
					// A recycled stamp may still carry a redeemed mark or a number.
					setBg(v, null);
					v.setText("");
					((View)v.getParent()).setBackgroundColor(stampColor.data);
					pendingView.setVisibility(View.VISIBLE);
				}else{
					setBg(v, null);
					v.setText(String.valueOf(currentCount));
					((View)v.getParent()).setBackgroundColor(v.getResources().getColor(R.color.pointer_background));
					pendingView.setVisibility(View.GONE);
				}

				View pointer;
				// markPoint is ascending and the cells are visited in ascending order, so one
				// index matches each marker once.
				if(	item.markPoint!=null&&markIndex<item.markPoint.length&&
						item.markPoint[markIndex]==currentCount){
					markIndex++;
					// A stub inflates only once. After that it has no parent, and the pointer kept
					// in the stamp's tag is shown or hidden on recycled views.
					ViewStub stub= (ViewStub) view(i+offset);
					stub.setInflatedId(android.R.id.content);
					if(stub.getParent() == null){
						pointer = (View) v.getTag();
						if(pointer!=null&&pointer.getVisibility()==View.GONE)
							pointer.setVisibility(View.VISIBLE);
					}else{
						pointer = stub.inflate();
						v.setTag(pointer);
					}
				}else{
					pointer = (View) v.getTag();
					if(pointer!=null&&pointer.getVisibility()==View.VISIBLE)
						pointer.setVisibility(View.GONE);
				}
			}
			// Moves from the pointer stubs (20 to 29) to the row containers (30 and 31); a one-row
			// item hides the second container.
			offset += TOTAL_CELL;
			for(int i=offset;i<offset+ROW_SIZE;i++){
				setGone(i, i>=offset+item.rowcount);
			}
		}else{
			((NetworkImageView)imageView(1)).setContext(BootstrapApplication.getInstance());
			((NetworkImageView)imageView(1)).setDefaultImageResId(R.drawable.coupon_place_holder);
			// Skips loading when the URL is missing or is the literal text "null", so the
			// placeholder stays.
			if(item.reward.getImageUrl()!=null&&!"null".equals(item.reward.getImageUrl())){
				Ln.d("item.reward.getImageUrl()="+item.reward.getImageUrl());
				((NetworkImageView)imageView(1)).setImageUrl(item.reward.getImageUrl(), mImageLoader);
			}
			
			setText(3, String.valueOf(item.reward.getPricePoint()));
			setText(4, item.reward.getName());
			((TextView)view(4)).setMaxLines(2);
			// Only the balance counts here, not pending points: a covered reward is highlighted
			// and shows its guide.
			if(balance>=item.reward.getPricePoint()){
				view(2).setBackgroundColor(view(2).getResources().getColor(R.color.theme_color_yellowGreen));
				view(5).setVisibility(View.VISIBLE);
			}else{
				view(2).setBackgroundColor(view(2).getResources().getColor(R.color.divider));
				view(5).setVisibility(View.GONE);
			}
			// The tag carries the reward through to onClick.
			view(0).setTag(item.reward);
			view(0).setOnClickListener(this);
		}
		
	}

	/**
	 * setBackground exists only from API 16, so older versions use the earlier call; a null
	 * drawable clears the background.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBg(TextView v, Drawable drawable) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(drawable);
		} else {
			v.setBackground(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		// The reward comes from the tag that update put on the clicked view.
		eventBus.post(new DisplayLoyaltyDetailEvent((LoyaltyReward) v.getTag()));
	}
}
