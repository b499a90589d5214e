/*
 * Exposes six cached object types through an Android content provider, mapping each collection URI
 * and its numeric-id child to one table. onCreate must finish before any other call, because it
 * creates one sample object per type and injects the ObjectDBHelper that every operation uses.
 * Query, insert, update and delete each first resolve the URI through sampleEntity, which picks
 * the sample whose table is used and says whether the URI names a single row. The single-row case
 * becomes an "_id = ?" selection, and writes then notify observers of the URI.
 */
package com.cydevia.android.loyaltea.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.BootstrapApplication;
import com.cydevia.android.loyaltea.ContentProviderRootModule;
import com.cydevia.android.loyaltea.core.objects.MessagingTagStore;
import com.cydevia.android.loyaltea.core.objects.OrganisationLocationStore;
import com.cydevia.api.app.objects.AppMessage;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.DBCachableObject;
import com.cydevia.api.app.objects.LoyaltyActivity;
import com.cydevia.api.app.objects.MessageThread;

import dagger.ObjectGraph;

import java.util.Arrays;

import javax.inject.Inject;

public class AppContentProvider extends ContentProvider {
	// application content provider.
	public static final Uri COUPON_CONTENT_URI = new Uri.Builder()
			.scheme("content")
			.authority("loyaltea.m666910.tonixmobil.sync").appendPath("a")
			.appendPath("coupon").build();
	public static final Uri MESSAGE_CONTENT_URI = new Uri.Builder()
			.scheme("content")
			.authority("loyaltea.m666910.tonixmobil.sync").appendPath("a")
			.appendPath("message").build();
	public static final Uri MESSAGE_THREAD_CONTENT_URI = new Uri.Builder()
			.scheme("content")
			.authority("loyaltea.m666910.tonixmobil.sync").appendPath("a")
			.appendPath("message_thread").build();
	public static final Uri LOYALTY_HISTORY_CONTENT_URI = new Uri.Builder()
			.scheme("content")
			.authority("loyaltea.m666910.tonixmobil.sync").appendPath("a")
			.appendPath("loyalty_history").build();
	public static final Uri MESSAGING_TAG_CONTENT_URI = new Uri.Builder()
			.scheme("content")
			.authority("loyaltea.m666910.tonixmobil.sync").appendPath("a")
			.appendPath("messaging_tag").build();
	public static final Uri ORG_LOCATION_CONTENT_URI = new Uri.Builder()
			.scheme("content")
			.authority("loyaltea.m666910.tonixmobil.sync").appendPath("a")
			.appendPath("organisation_location").build();

	/**
	 * Codes come in pairs per type: the even code is the collection path and the next code is the
	 * same path plus a numeric id, so 1000 is a/coupon and 1001 is a/coupon/7. URIs that match
	 * neither give NO_MATCH and are rejected by sampleEntity.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// coupons
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/coupon", 1000);
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/coupon/#", 1001);
		// messages
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/message", 1010);
		sUriMatcher
				.addURI("loyaltea.m666910.tonixmobil.sync", "a/message/#", 1011);
		// message thread
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/message_thread",
				1020);
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync",
				"a/message_thread/#", 1021);
		// loyalty_history
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/loyalty_history",
				1030);
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync",
				"a/loyalty_history/#", 1031);
		// messaging tag
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/messaging_tag",
				1040);
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync",
				"a/messaging_tag/#", 1041);
		// organisation_location
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync", "a/organisation_location",
				1050);
		sUriMatcher.addURI("loyaltea.m666910.tonixmobil.sync",
				"a/organisation_location/#", 1051);
	}

	// section: content models.
	private Coupon SAMPLE_COUPON;
	/**
	 * The sample instances only pick the table for a URI: query hands the sample itself to
	 * dbHelper.list, while writes use its table name.
	 */
	private AppMessage SAMPLE_MESSAGE;
	private MessageThread SAMPLE_THREAD;
	private LoyaltyActivity SAMPLE_LOYALTY_HISTORY;
	private MessagingTagStore SAMPLE_MESSAGE_TAG;
	private OrganisationLocationStore SAMPLE_ORG_LOCATION;

	// section: injection.
	private ObjectGraph graph;
	/**
	 * Filled by graph.inject in onCreate and null until then.
	 */
	@Inject protected ObjectDBHelper dbHelper;

	@Override
	public boolean onCreate() {
		BootstrapApplication.applicationObjectInit();

		SAMPLE_COUPON = new Coupon();
		SAMPLE_MESSAGE = new AppMessage();
		SAMPLE_THREAD = new MessageThread();
		SAMPLE_LOYALTY_HISTORY = new LoyaltyActivity();
		SAMPLE_MESSAGE_TAG = new MessagingTagStore();
		SAMPLE_ORG_LOCATION = new OrganisationLocationStore();

		// Builds an object graph from the provider's Context, then injects static members and
		// finally this instance's dbHelper.
		graph = ObjectGraph.create(new ContentProviderRootModule(getContext()));
		graph.injectStatics();
		graph.inject(this);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		final SampleQuery q = sampleEntity(uri);

		// A single-row URI narrows the query only when the caller gave no selection: for
		// a/message/42 with a null selection this becomes "_id = ?" with args ["42"], while a
		// caller's own selection replaces the id filter.
		if (q.hasId && selection == null) {
			final String id = uri.getLastPathSegment();
			selection = "_id = ?";
			selectionArgs = new String[] { id };
		}
		final Cursor cursor = dbHelper.list(q.sample, selection, selectionArgs,
				sortOrder);
		// Registering the request URI lets a notifyChange on that URI, from insert, update or
		// delete, reach observers of this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	private SampleQuery sampleEntity(Uri uri) {
		DBCachableObject sample = null;
		final int uriType = sUriMatcher.match(uri);
		switch (uriType) {
		case 1000:
			sample = SAMPLE_COUPON;
			break;
		case 1001:
			sample = SAMPLE_COUPON;
			break;

		case 1010:
			sample = SAMPLE_MESSAGE;
			break;
		case 1011:
			sample = SAMPLE_MESSAGE;
			break;

		case 1020:
			sample = SAMPLE_THREAD;
			break;
		case 1021:
			sample = SAMPLE_THREAD;
			break;

		case 1030:
			sample = SAMPLE_LOYALTY_HISTORY;
			break;
		case 1031:
			sample = SAMPLE_LOYALTY_HISTORY;
			break;

		case 1040:
			sample = SAMPLE_MESSAGE_TAG;
			break;
		case 1041:
			sample = SAMPLE_MESSAGE_TAG;
			break;

		case 1050:
			sample = SAMPLE_ORG_LOCATION;
			break;
		case 1051:
			sample = SAMPLE_ORG_LOCATION;
			break;
			
		// Unmatched URIs, including NO_MATCH, throw here, so every public operation fails with
		// IllegalArgumentException on unsupported paths; sample is always null in this message.
		default:
			throw new IllegalArgumentException("uri is not supported, uri="
					+ uri + ", sample=" + sample + ", uriType=" + uriType);
		}

		SampleQuery q = new SampleQuery();
		q.sample = sample;
		// odd codes are the single-item ("/#") paths
		q.hasId = uriType % 2 == 1;
		return q;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SampleQuery q = sampleEntity(uri);
		// Inserts go to the table of the matched type whatever id the URI carries, and the values
		// are passed through unchanged.
		long id = dbHelper.insert(q.sample.getTableName(), values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.parse("content://" + uri.getAuthority() + "/a/"
				+ uri.getPathSegments().get(1) + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SampleQuery q = sampleEntity(uri);
		if (q.hasId && selection == null) {
			final String id = uri.getLastPathSegment();
			selection = "_id = ?";
			selectionArgs = new String[] { id };
		}
		final int deleted = dbHelper.deleteBy(q.sample.getTableName(), selection, selectionArgs);

		Ln.d("AppContentProvider#delete: uri=" + uri + ", selection="
				+ selection + ", args="
				+ (selectionArgs == null ? null : Arrays.asList(selectionArgs)));

		// Delete notifies even when no row was removed, whereas update below notifies only when a
		// row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return deleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SampleQuery q = sampleEntity(uri);
		if (q.hasId && selection == null) {
			final String id = uri.getLastPathSegment();
			selection = "_id = ?";
			selectionArgs = new String[] { id };
		}
		final int updated = dbHelper.update(q.sample.getTableName(), values,
				selection, selectionArgs);

		Ln.d("AppContentProvider#update: updated="
				+ updated
				+ ", uri="
				+ uri
				+ ", selection="
				+ selection
				+ ", args="
				+ (selectionArgs == null ? null : Arrays.asList(selectionArgs)));

		if (updated > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return updated;
	}

	/**
	 * Result of sampleEntity: the sample whose table serves the URI and whether the URI ended in
	 * an id.
	 */
	private static class SampleQuery {
		boolean hasId;
		DBCachableObject sample;
	}
}
