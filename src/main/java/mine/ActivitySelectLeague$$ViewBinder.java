/*
 * Binds ActivitySelectLeague's three language rows and their check images, and routes row clicks
 * to the activity's handlers. bind creates an InnerUnbinder whose constructor does all the lookups
 * and keeps each row view, so that unbind can detach the listeners later. unbind sets the
 * activity's bound fields and the stored views to null. A second call to unbind throws, because
 * target is already null.
 */
package mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

public class ActivitySelectLeague$$ViewBinder<T extends ActivitySelectLeague> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivitySelectLeague> implements Unbinder {
    protected T target;

    /**
     * Row views are held here as well as in the activity, so unbind can still remove their click
     * listeners after it has nulled the activity's fields.
     */
    private View rlEnglishView;

    private View rlChineseView;

    private View rlTraditionalChineseView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups throw with the quoted description if the id is not found in the source,
      // so every id used here must be present in the activity's layout.
      target.imgEnglish = finder.findRequiredViewAsType(source, R.id.imgEnglish, "field 'imgEnglish'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rlEnglish, "field 'rlEnglish' and method 'onRlEnglishClicked'");
      target.rlEnglish = finder.castView(view, R.id.rlEnglish, "field 'rlEnglish'");
      rlEnglishView = view;
      // The debouncing listener ignores further clicks until the main thread re-enables it after
      // the current one, so a fast double tap reaches the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onRlEnglishClicked();
        }
      });
      target.imgChinese = finder.findRequiredViewAsType(source, R.id.imgChinese, "field 'imgChinese'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rlChinese, "field 'rlChinese' and method 'onRlChineseClicked'");
      target.rlChinese = finder.castView(view, R.id.rlChinese, "field 'rlChinese'");
      rlChineseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onRlChineseClicked();
        }
      });
      target.imgTraditionalChinese = finder.findRequiredViewAsType(source, R.id.imgTraditionalChinese, "field 'imgTraditionalChinese'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rlTraditionalChinese, "field 'rlTraditionalChinese' and method 'onRlTraditionalChineseClicked'");
      target.rlTraditionalChinese = finder.castView(view, R.id.rlTraditionalChinese, "field 'rlTraditionalChinese'");
      rlTraditionalChineseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onRlTraditionalChineseClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against unbinding twice; target is cleared at the end of this method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgEnglish = null;
      target.rlEnglish = null;
      target.imgChinese = null;
      target.rlChinese = null;
      target.imgTraditionalChinese = null;
      target.rlTraditionalChinese = null;

      rlEnglishView.setOnClickListener(null);
      rlEnglishView = null;
      rlChineseView.setOnClickListener(null);
      rlChineseView = null;
      rlTraditionalChineseView.setOnClickListener(null);
      rlTraditionalChineseView = null;

      this.target = null;
    }
  }
}
