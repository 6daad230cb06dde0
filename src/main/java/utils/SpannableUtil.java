package utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Spannable工具类
 */

public class SpannableUtil {

	/**
	 * Private constructor so the only instance comes from getInstance; every other method here is
	 * static and needs none.
	 */
	private SpannableUtil() {
		
	}

	/**
	 * The holder class is loaded on first call, so the instance is created lazily and once,
	 * without explicit locking.
	 */
	public static SpannableUtil getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 设置TextView的字体大小
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @param fontSize
	 * @return
	 */
	public static SpannableString setTextSize(String content, int startIndex, int endIndex, int fontSize) {
		// Returns null instead of throwing when the input is empty, the size is not positive or
		// the range is out of bounds. endIndex may equal the length, so a span can reach the last
		// character.
		if (TextUtils.isEmpty(content) || fontSize <= 0 || startIndex >= endIndex || startIndex < 0
				|| endIndex > content.length()) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(fontSize);
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
		spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的删除中线
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static SpannableString setTextStrikethrough(String content, int startIndex, int endIndex) {
		// Same bounds rule as setTextSize: endIndex may equal the length, so the last character
		// can be covered.
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		StrikethroughSpan span = new StrikethroughSpan();
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的下划线 <pre>
	 * static class ItemHolder {
	 * 	TextView tv;
	 * }
	 * tv.setMovementMethod(LinkMovementMethod.getInstance());
	 * </pre>
	 *
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @param clickableSpan
	 * @return
	 */
	public static SpannableString setTextUnderline(String content, int startIndex, int endIndex,
			ClickableSpan clickableSpan) {
		// As in setTextSize, endIndex may equal the length here, so the range can reach the
		// end of the text.
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		// A caller-supplied span is used as given; underlining then depends on that span's own
		// updateDrawState.
		if (clickableSpan != null) {
			spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// The fallback span does nothing on click; it only draws the range underlined in the
			// link colour.
			ClickableSpan span = new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					// The superclass call applies the default link colour and underline, so the
					// explicit underline below keeps it on if the base behaviour changes.
					super.updateDrawState(ds);
					ds.setUnderlineText(true);
				}

				@Override
				public void onClick(View widget) {

				}
			};
			spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	/**
	 * 设置TextView的字体加粗
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static SpannableString setTextBold(String content, int startIndex, int endIndex) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		StyleSpan span = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的字体倾斜
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static SpannableString setTextItalic(String content, int startIndex, int endIndex) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		StyleSpan span = new StyleSpan(Typeface.ITALIC);
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的字体加粗倾斜
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static SpannableString setTextBoldItalic(String content, int startIndex, int endIndex) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的字体前景色
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @param foregroundColor
	 * @return
	 */
	public static SpannableString setTextForeground(String content, int startIndex, int endIndex,
			String foregroundColor) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		// Color.parseColor throws IllegalArgumentException for a null or malformed colour string;
		// it is not caught here.
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(foregroundColor));
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的字体背景色
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @param backgroundColor
	 * @return
	 */
	public static SpannableString setTextBackground(String content, int startIndex, int endIndex, int backgroundColor) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		BackgroundColorSpan span = new BackgroundColorSpan(backgroundColor);
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView的URL超链接
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @param url
	 * @return
	 */
	public static SpannableString setTextURL(String content, int startIndex, int endIndex, String url) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		URLSpan span = new URLSpan(url);
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 设置TextView中插入图标
	 * 
	 * @param content
	 * @param startIndex
	 * @param endIndex
	 * @param drawable
	 * @return
	 */
	public static SpannableString setTextImg(String content, int startIndex, int endIndex, Drawable drawable) {
		if (TextUtils.isEmpty(content) || startIndex < 0 || endIndex > content.length() || startIndex >= endIndex) {
			return null;
		}
		SpannableString spannableString = new SpannableString(content);
		// The drawable needs bounds set before it is passed in, or the image may draw with zero
		// size.
		ImageSpan span = new ImageSpan(drawable);
		spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	
	/**
	 * 
	 *<p>
	 * 将文本中的链接替换为"[链接]网页链接 "，返回各链接地址，最后一项为替换后的文本
	 * </p>
	 */
	public static List<String> addLinkFace(CharSequence s) {
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		// The spans are collected once, before the loop, so edits made by the loop do not add or
		// drop spans from this array.
		URLSpan[] urlSpens = builder.getSpans(0, s.length(), URLSpan.class);
		List<String> slist = new ArrayList<>();
		for (URLSpan urlSpan : urlSpens) {
			final String link = urlSpan.getURL();
			slist.add(link);
			// Start and end are read again on each pass because earlier deletes and inserts shift
			// the positions of later spans.
			int start = builder.getSpanStart(urlSpan);
			int end = builder.getSpanEnd(urlSpan);
			// Deleting the whole range also removes the URLSpan, so the result keeps only the
			// placeholder text.
			builder.delete(start, end);
			builder.insert(start, "[链接]网页链接 ");
		}
		// The last element is the rewritten text; every element before it is a link URL in span
		// order.
		slist.add(builder.toString());
		return slist;
	}
	/**
	 * 在每个链接前插入"[] "，返回各链接地址，最后一项为处理后的文本
	 * **/
	public static List<String> addLinkFaceNoCustom(CharSequence s) {
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		URLSpan[] urlSpens = builder.getSpans(0, s.length(), URLSpan.class);
		List<String> slist = new ArrayList<>();
		for (URLSpan urlSpan : urlSpens) {
			final String link = urlSpan.getURL();
			slist.add(link);
			int start = builder.getSpanStart(urlSpan);
			// The marker goes in front of the link and the span stays, so the link text is kept
			// and only shifts right.
			builder.insert(start, "[] ");
		}
		slist.add(builder.toString());
		return slist;
	}
	private static class InstanceHolder {
		private static SpannableUtil instance = new SpannableUtil();
	}
}
