package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

/**
 * A view injector for {@link MessageCompositionActivity}
 */
public class MessageCompositionActivity$$ViewInjector {
  /**
   * Injects views in {@link MessageCompositionActivity}.
   * 
   * @param target the object containing views to be injected.
   * @param source the object containing the injector method and views or view ids.
   * @param finder the utility class for injection of views.
   */
  public static void inject(final ButterKnife.Finder finder, final MessageCompositionActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the content view, so each id here must
    // exist in the layout. The string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_noConversation, "field 'tvNoConversation'");
    target.tvNoConversation = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
    target.etMessage = (EditText) view;
    view = finder.findRequiredView(source, R.id.history, "field 'conversationList'");
    target.conversationList = (ListView) view;
  }

  /**
   * Resets references to views that were injected into {@link MessageCompositionActivity}.
   * 
   * @param target the object containing views to be reset.
   */
  public static void reset(final MessageCompositionActivity target) {
    // Drops the view references so the activity no longer holds views that are gone.
    target.tvNoConversation = null;
    target.etMessage = null;
    target.conversationList = null;
  }
}
