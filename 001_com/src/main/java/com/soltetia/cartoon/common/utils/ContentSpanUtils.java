/*
 * Turns text containing bracketed JSON tags into spannable text in which mention and link tags
 * become coloured clickable spans, and appends such entries to an EditText while recording their
 * tag text on the view. All public builders delegate to buildSpannableText. It rewrites one
 * recognised tag per pass and then recurses on the rewritten builder, returning once a pass finds
 * nothing more to replace. A click on a span wraps the parsed bean in a ContentParserEntity and
 * hands it to a ContentParseCallback. createLinkTouchListener lets touch events trigger those
 * spans, and VerticalCenterImageSpan draws the link icon centred in its line.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.impl.ContentParseCallback;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.ContentParserEntity;
import com.brinotor.http.util.FastJsonTools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentSpanUtils {
    
    /**
     * Serves as the tag pattern, the replacement text, the default colour value and the empty
     * result of toBracketString.
     */
    private static final String emptyValue = "";
    
    /**
     * Compared against bean.getType() both when parsing tags and when inserting them into an
     * EditText.
     */
    public static final String mentionType = "mention";
    public static final String linkType = "link";
    
    private static final String emptyPrefix = "";
    private static final String emptySuffix = "";
    
    /**
     * Supplies a callback that routes a clicked tag by type. A mention opens the user's home page.
     * A link is routed by display type: "0" opens an in-app web page, "1" fires ACTION_VIEW, and
     * "2" opens a module route. Other display types do nothing.
     */
    public static SpannableStringBuilder buildClickableText(final Context context, CharSequence source) {
        return buildSpannableText(source, new ContentParseCallback() {
            @Override
            public void onContentParsed(ContentParserEntity bean) {
                if (bean == null || bean.getType() == null) {
                    return;
                }
                
                if (bean.getType().equals(mentionType)) { // At 某人
                    Intent intent = new Intent(context, OtherHomeActivity.class);
                    // The value must be a decimal integer; otherwise Integer.parseInt throws
                    // inside the click handler.
                    intent.putExtra("userId", Integer.parseInt(bean.getValue()));
                    context.startActivity(intent);
                } else if (bean.getType().equals(linkType)) { // 链接形式
                    if (bean.getDisplayType().equals("0")) { // 内部链接
                        Intent intent = new Intent(context, MHRWebActivity.class);
                        intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                        intent.putExtra("webAdUrl", bean.getValue());
                        context.startActivity(intent);
                    } else if (bean.getDisplayType().equals("1")) { // 外部链接
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // No component is set, so Android resolves the handling app from the URI.
                        intent.setData(Uri.parse(bean.getValue()));
                        context.startActivity(intent);
                    } else if (bean.getDisplayType().equals("2")) { // 模块路由
                        AppUtils.openActivityByName(context, bean.getModuleRouteURL(), bean.getModuleRouteParams());
                    }
                }
            }
        }, emptyValue);
    }
    
    /**
     * 构建可点击文本
     * 
     * @param source 带标签的文本
     * @param listener 点击回调
     * @return 返回可点击的Span
     */
    public static SpannableStringBuilder buildClickableTextWithListener(CharSequence source, final ContentParseCallback listener) {
        // Behaves the same as buildTextWithSpans and buildLinkedText: each passes emptyValue as
        // the colour.
        return buildSpannableText(source, listener, emptyValue);
    }
    
    /**
     * 构建可点击文本
     * 
     * @param source 带标签的文本
     * @param listener 点击回调
     * @return 返回可点击的Span
     */
    public static SpannableStringBuilder buildTextWithSpans(CharSequence source, final ContentParseCallback listener) {
        return buildSpannableText(source, listener, emptyValue);
    }

    /**
     * 构建可点击文本
     *
     * @param source 带标签的文本
     * @param listener 点击回调
     * @return 返回可点击的Span
     */
    public static SpannableStringBuilder buildLinkedText(CharSequence source, final ContentParseCallback listener) {
        return buildSpannableText(source, listener, emptyValue);
    }

    /**
     * @param source 带标签的文本
     * @param listener 点击回调
     * @param hex 文字颜色，如 "#ff0000"
     * @return 可点击的文本，source 为 null 时返回 null
     */
    public static SpannableStringBuilder buildSpannableText(CharSequence source, final ContentParseCallback listener, final String hex) {
        // A null source yields null rather than an empty builder.
        if (source != null) {
            // Replacements are made on a copy, so the caller's CharSequence is never modified.
            SpannableStringBuilder builder = new SpannableStringBuilder(source);
            // The matcher scans the original source while edits go to the builder. Its offsets
            // therefore match the builder only until the first replacement, which is why every
            // replacement returns at once through a fresh recursive pass.
            Matcher matcher = Pattern.compile(emptyValue).matcher(source);
            while (matcher.find()) {
                String tagValue = matcher.group();
                // 转换成JSON
                String jsonValue = tagValue.substring(1, tagValue.length() - 1).replaceAll(emptyValue, "type");
                // 转字典
                final ContentParserBean bean = FastJsonTools.parseObject(jsonValue, ContentParserBean.class);
                // A tag that fails to parse is deleted outright, and the remaining text is scanned
                // again.
                if (bean == null) {
                    // 去除
                    builder.replace(matcher.start(), matcher.end(), emptyValue);
                    // Later passes go through buildClickableTextWithListener, so they colour spans
                    // with emptyValue rather than with the hex given here.
                    return buildClickableTextWithListener(builder, listener);
                }
                if (!StringUtils.isBlank(bean.getType()) && mentionType.equals(bean.getType())) { // AT 某人
                    final int userId = bean.getUserId();
                    String userName = StringUtils.safeToStringOrEmpty((Object) bean.getUserName());
                    String userNameTarget;
                    // 忽略符号
                    if (bean.getIgnoreAtSymbol() == 0) {
                        userNameTarget = " @" + userName + " ";
                    } else {
                        userNameTarget = " " + userName + " ";
                    }
                    SpannableString spannableString = new SpannableString(userNameTarget);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The colour is parsed on every draw, and Color.parseColor throws
                            // IllegalArgumentException for a string it cannot read.
                            ds.setColor(Color.parseColor(hex));
                            // 去掉下划线
                            ds.setUnderlineText(false);
                        }
                        
                        @Override
                        public void onClick(View widget) {
                            // Clicks reach the listener only for a positive user id.
                            if (listener != null && userId > 0) {
                                ContentParserEntity returnBean = new ContentParserEntity(bean);
                                listener.onContentParsed(returnBean);
                            }
                        }
                    };
                    // The span covers the whole replacement, including the surrounding spaces.
                    spannableString.setSpan(clickableSpan, 0, userNameTarget.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.replace(matcher.start(), matcher.end(), spannableString);
                    return buildClickableTextWithListener(builder, listener);
                } else if (!StringUtils.isBlank(bean.getType()) && linkType.equals(bean.getType())) { // 链接
                    final String uri = bean.getUri();
                    String linkText;
                    if (!StringUtils.isBlank(bean.getText())) {
                        // The two leading spaces are placeholders that the icon span at 0..2 draws
                        // over. The first two characters of the default title are covered by the
                        // icon in the same way.
                        linkText = "  " + bean.getText();
                    } else {
                        linkText = ManhuarenApplication.getInstance().getString(R.string.str_url_title_def);
                    }
                    SpannableString spannableString = new SpannableString(linkText);
                    spannableString.setSpan(new VerticalCenterImageSpan(ManhuarenApplication.getInstance(), R.mipmap.icon_content_url_small), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor(hex));
                            // 去掉下划线
                            ds.setUnderlineText(false);
                        }
                        
                        @Override
                        public void onClick(View widget) {
                            // Clicks are forwarded only when the tag carried a uri.
                            if (listener != null && uri != null) {
                                ContentParserEntity returnBean = new ContentParserEntity(bean);
                                listener.onContentParsed(returnBean);
                            }
                        }
                    };
                    // For text "Docs" the link text is "  Docs" (length 6): the icon covers 0..2
                    // and the clickable part covers 2..6.
                    spannableString.setSpan(clickableSpan, 2, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.replace(matcher.start(), matcher.end(), spannableString);
                    return buildClickableTextWithListener(builder, listener);
                }
            }
            // Reached only when no match was replaced, so tags of unknown type stay in the text
            // unchanged.
            return builder;
        } else {
            return null;
        }
    }
    
    /**
     * 插入@、链接
     * 
     * @param editText 输入框控件
     * @param bean 信息
     */
    public static void insertMentionOrLink(EditText editText, ContentParserBean bean) {
        // bean.getType() must be non-null, since equals is called on it directly.
        if (editText == null || bean == null) {
            return;
        }
        if (bean.getType().equals(mentionType)) { // @用户
            // The display text is mapped to its bracketed JSON tag in a HashMap stored on the view
            // under tag_detail_at. Inserting the same user name twice overwrites the earlier
            // entry.
            String userName = "@" + bean.getUserName();
            String atTag = "[" + FastJsonTools.toJsonString(bean.toHashMap()) + "]";
            // 检查Tag
            HashMap<String, String> temp;
            if (editText.getTag(R.id.tag_detail_at) != null) {
                // Anything stored under this id must be a HashMap<String, String>, or the
                // unchecked cast fails when the map is used.
                temp = (HashMap<String, String>) editText.getTag(R.id.tag_detail_at);
            } else {
                temp = new HashMap<String, String>();
            }
            temp.put(userName, atTag);
            editText.setTag(R.id.tag_detail_at, temp);
            
            // 可编辑文字颜色
            String editTextHex = emptyValue;
            SpannableStringBuilder tempSpannableStringBuilder = new SpannableStringBuilder(userName);
            tempSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(editTextHex)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append mutates the view's current Editable, and setText then reapplies it with the
            // new coloured segment at the end.
            editText.setText(editText.getText().append(tempSpannableStringBuilder));
        } else if (bean.getType().equals(linkType)) { // 链接
            // The two leading spaces are placeholders for the link icon, and the map below is
            // keyed by this spaced text.
            String linkName = "  " + bean.getText();
            String linkTag = "[" + FastJsonTools.toJsonString(bean.toHashMap()) + "]";
            // 检查Tag
            HashMap<String, String> temp;
            if (editText.getTag(R.id.tag_detail_url) != null) {
                temp = (HashMap<String, String>) editText.getTag(R.id.tag_detail_url);
            } else {
                temp = new HashMap<String, String>();
            }
            temp.put(linkName, linkTag);
            editText.setTag(R.id.tag_detail_url, temp);
            
            // 可编辑文字颜色
            String editTextHex = emptyValue;
            SpannableString tempSpannableStringBuilder = new SpannableString(linkName);
            Resources putResources = ManhuarenApplication.getInstance().getResources();
            // Bounds are set from the intrinsic size because ImageSpan measures and draws the
            // drawable by its bounds.
            Drawable linkDrawable = putResources.getDrawable(R.mipmap.icon_content_url_small);
            linkDrawable.setBounds(0, 0, linkDrawable.getIntrinsicWidth(), linkDrawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(linkDrawable);
            tempSpannableStringBuilder.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(editTextHex)), 0, linkName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(editText.getText().append(tempSpannableStringBuilder));
        }
        // Moves the cursor to the end, after the text has been replaced by setText.
        editText.setSelection(editText.length());
    }
    /**
     * 转成括号文字
     * 
     * @param bean 要转换的信息
     * @return 方括号包裹的JSON文本，bean 为 null 时返回空串
     */
    public static String toBracketString(ContentParserBean bean) {
        // Produces the same "[json]" form that insertMentionOrLink records and that
        // buildSpannableText unwraps.
        if (bean != null) {
            return "[" + FastJsonTools.toJsonString(bean.toHashMap()) + "]";
        }
        return emptyValue;
    }
    
    /**
     * 通过Span的点击事件去解决焦点问题
     * 
     * @return 触摸监听
     */
    public static View.OnTouchListener createLinkTouchListener() {
        // Finds the clickable span under the touch point and fires it, so links work without
        // relying on the TextView's movement method.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any exception, such as a non-TextView view or a missing layout, results in
                // false, so the touch is not consumed.
                try {
                    boolean ret = false;
                    CharSequence text = ((TextView) v).getText();
                    Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                    TextView widget = (TextView) v;
                    if (widget == null) {
                        return ret;
                    }
                    int action = event.getAction();
                    // Returning true on DOWN claims the gesture so the UP event also arrives here;
                    // the click fires only on UP.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        
                        // Converts view coordinates to layout coordinates. For example, a touch at
                        // x=50 with left padding 16 and scrollX 0 maps to x=34.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        
                        x += widget.getScrollX();
                        y += widget.getScrollY();
                        
                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        // An empty range at the touched offset returns the spans covering it; only
                        // the first is clicked.
                        ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
                        if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget);
                            }
                            ret = true;
                        }
                    }
                    return ret;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }
    
    private static class ClickableLinkSpan extends ClickableSpan {
        String colorHex;
        ContentParseCallback listener;
        ContentParserBean bean;
        
        public ClickableLinkSpan(String colorHex, ContentParseCallback listener, ContentParserBean bean) {
            this.colorHex = colorHex;
            this.listener = listener;
            this.bean = bean;
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor(colorHex));
            // 去掉下划线
            ds.setUnderlineText(false);
        }
        
        @Override
        public void onClick(View widget) {
            if (listener != null && bean.getUri() != null) {
                ContentParserEntity returnBean = new ContentParserEntity(bean);
                listener.onContentParsed(returnBean);
            }
        }
    }
    
    /**
     * 垂直居中 包括行距
     *
     */
    private static class VerticalCenterImageSpan extends ImageSpan {
        /**
         * Sizes the line around the icon's centre and draws the icon vertically centred in the
         * line box.
         */
        public VerticalCenterImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }
        
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // Suppose the drawable is 40 px high and the font's bottom-top is 20 px. Then the half
            // height is 20, top is 15 and bottom is 25, so the line gets ascent -25 and descent
            // 15.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                // drawable 的高度
                int drHeight = rect.bottom - rect.top;
                // drawable 的中线位置
                int drHalfHeight = drHeight / 2;
                // 字体行高
                int fontDescent = fmPaint.bottom - fmPaint.top;
                // 以 drawable 中线为基准，上下各偏移行高的 1/4
                int top = drHalfHeight - fontDescent / 4;
                int bottom = drHalfHeight + fontDescent / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // rect.right serves as the advance width; it equals the drawable's width when its
            // bounds start at 0.
            return rect.right;
        }
        
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // save/restore keeps the translation from affecting later drawing on the same canvas.
            canvas.save();
            // With line top 0, bottom 50 and drawable height 40, transY is 5, leaving 5 px above
            // and below the icon.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
