/*
 * Binds the views of SuggestionFeedbackActivity by id and wires their click handlers, then clears
 * the same fields on unbind. bind looks up each view with findRequiredView, casts it into the
 * matching target field and, for clickable views, attaches a DebouncingOnClickListener that
 * forwards to an activity method. The three feedback type views share setIvProductPro and pass the
 * clicked view, so the method tells them apart by id. unbind nulls each field that bind set.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

public class SuggestionFeedbackActivity$$ViewBinder<T extends SuggestionFeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted text names the field in the error raised if this id is missing from the
        // layout.
        target.etSuggestionContent = finder.castView((View) finder.findRequiredView(source, R.id.et_suggestion_content, "field 'etSuggestionContent'"), R.id.et_suggestion_content, "field 'etSuggestionContent'");
        View view;
        // The view local is reused for each view that needs both a field and a click listener.
        view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'back'");
        target.ivBack = finder.castView(view, R.id.iv_left, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.back(); }
        });
        target.tv_title=finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_submit_suggestion, "field 'tvSubmitSuggestion' and method 'submitSuggestion'");
        target.tvSubmitSuggestion = finder.castView(view, R.id.tv_submit_suggestion, "field 'tvSubmitSuggestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.submitSuggestion(); }
        });
        target.etGetcontact = finder.castView((View) finder.findRequiredView(source, R.id.et_getcontact, "field 'etGetcontact'"), R.id.et_getcontact, "field 'etGetcontact'");
        view = (View) finder.findRequiredView(source, R.id.tv_problem, "field 'tv_problem' and method 'setIvProductPro'");
        target.tv_problem = finder.castView(view, R.id.tv_problem, "field 'tv_problem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.setIvProductPro(p0); }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_product_advice, "field 'tv_product_advice' and method 'setIvProductPro'");
        target.tv_product_advice = finder.castView(view, R.id.tv_product_advice, "field 'tv_product_advice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.setIvProductPro(p0); }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_software_advice, "field 'tv_software_advice' and method 'setIvProductPro'");
        target.tv_software_advice = finder.castView(view, R.id.tv_software_advice, "field 'tv_software_advice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) { target.setIvProductPro(p0); }
        });
    }
    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the listeners set in bind stay on the views.
        target.etSuggestionContent = null;
        target.ivBack = null;
        target.tv_title = null;
        target.tvSubmitSuggestion = null;
        target.etGetcontact = null;
        target.tv_problem = null;
        target.tv_product_advice = null;
        target.tv_software_advice = null;
    }
}
