/*
 * Rating screen with five rows of five star images, one row per rating aspect. Each star is tagged
 * with its row's layout id, so one shared click handler can tell the row from the tag and the
 * star's position from its view id. Tapping star k paints stars 0 through k red and the rest of
 * that row white. The back button slides the content out and removes the fragment from the host
 * DetailActivityOld when the animation ends. loadDetail passes five scores to
 * ApiRequests.evaluate; its callbacks only print the raw response.
 */
package com.soltetia.cartoon.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivityOld;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.bean.MangaSuccessBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * 打分
 */
public class DetailGradeFragment extends BaseFragment {
    private TextView titleView;
    private ImageView backButton;
    private TextView confirmButton;

    /**
     * Row containers; every row uses the same star ids start0 to start4, so stars must be looked
     * up inside their own row.
     */
    private LinearLayout huafengLayout;
    private LinearLayout juqingLayout;
    private LinearLayout renshiLayout;
    private LinearLayout neihanLayout;
    private LinearLayout zongheLayout;

    /**
     * Index is the star position, 0 to 4, matching ids start0 to start4.
     */
    private ImageView[] huafengStars;
    private ImageView[] juqingStars;
    private ImageView[] renshiStars;
    private ImageView[] neihanStars;
    private ImageView[] zongheStars;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_d_grade;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View contentView) {
        backButton = contentView.findViewById(R.id.iv_left_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.str_d_grade));
        titleView.setVisibility(View.VISIBLE);

        confirmButton = contentView.findViewById(R.id.tv_confirm);

        huafengLayout = contentView.findViewById(R.id.huafeng_layout);
        juqingLayout = contentView.findViewById(R.id.juqing_layout);
        renshiLayout = contentView.findViewById(R.id.renshe_layout);
        neihanLayout = contentView.findViewById(R.id.neihan_layout);
        zongheLayout = contentView.findViewById(R.id.zonghe_layout);

        // Length 5 matches the five star ids and every loop bound in this class.
        huafengStars = new ImageView[5];
        juqingStars = new ImageView[5];
        renshiStars = new ImageView[5];
        neihanStars = new ImageView[5];
        zongheStars = new ImageView[5];

        // Searched in the row layout, not contentView, because the ids repeat; a contentView
        // search would return the same first star for every row.
        huafengStars[0] = huafengLayout.findViewById(R.id.start0);
        huafengStars[1] = huafengLayout.findViewById(R.id.start1);
        huafengStars[2] = huafengLayout.findViewById(R.id.start2);
        huafengStars[3] = huafengLayout.findViewById(R.id.start3);
        huafengStars[4] = huafengLayout.findViewById(R.id.start4);
        for (int i = 0; i < 5; i++) {
            // The tag holds the row's layout id; setStarRating reads it back to find which array
            // to repaint.
            huafengStars[i].setTag(R.id.huafeng_layout);
        }
        juqingStars[0] = juqingLayout.findViewById(R.id.start0);
        juqingStars[1] = juqingLayout.findViewById(R.id.start1);
        juqingStars[2] = juqingLayout.findViewById(R.id.start2);
        juqingStars[3] = juqingLayout.findViewById(R.id.start3);
        juqingStars[4] = juqingLayout.findViewById(R.id.start4);
        for (int i = 0; i < 5; i++) {
            juqingStars[i].setTag(R.id.juqing_layout);
        }

        // This row's stars are tagged with the renshe_layout id, the id its layout was found by.
        renshiStars[0] = renshiLayout.findViewById(R.id.start0);
        renshiStars[1] = renshiLayout.findViewById(R.id.start1);
        renshiStars[2] = renshiLayout.findViewById(R.id.start2);
        renshiStars[3] = renshiLayout.findViewById(R.id.start3);
        renshiStars[4] = renshiLayout.findViewById(R.id.start4);
        for (int i = 0; i < 5; i++) {
            renshiStars[i].setTag(R.id.renshe_layout);
        }
        neihanStars[0] = neihanLayout.findViewById(R.id.start0);
        neihanStars[1] = neihanLayout.findViewById(R.id.start1);
        neihanStars[2] = neihanLayout.findViewById(R.id.start2);
        neihanStars[3] = neihanLayout.findViewById(R.id.start3);
        neihanStars[4] = neihanLayout.findViewById(R.id.start4);
        for (int i = 0; i < 5; i++) {
            neihanStars[i].setTag(R.id.neihan_layout);
        }
        zongheStars[0] = zongheLayout.findViewById(R.id.start0);
        zongheStars[1] = zongheLayout.findViewById(R.id.start1);
        zongheStars[2] = zongheLayout.findViewById(R.id.start2);
        zongheStars[3] = zongheLayout.findViewById(R.id.start3);
        zongheStars[4] = zongheLayout.findViewById(R.id.start4);
        for (int i = 0; i < 5; i++) {
            zongheStars[i].setTag(R.id.zonghe_layout);
        }
    }

    /********************************************************************************
     *                       initialization listeners
     *******************************************************************************/

    @Override
    protected void initListeners() {
        // Each star gets its own listener instance; all of them behave the same.
        for (int i = 0; i < 5; i++) {
            huafengStars[i].setOnClickListener(createClickListener());
        }
        for (int i = 0; i < 5; i++) {
            juqingStars[i].setOnClickListener(createClickListener());
        }
        for (int i = 0; i < 5; i++) {
            renshiStars[i].setOnClickListener(createClickListener());
        }
        for (int i = 0; i < 5; i++) {
            neihanStars[i].setOnClickListener(createClickListener());
        }
        for (int i = 0; i < 5; i++) {
            zongheStars[i].setOnClickListener(createClickListener());
        }
        confirmButton.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id gives the star position; setStarRating takes the row from the view's
                // tag.
                int i = v.getId();
                if (i == R.id.start0) {
                    setStarRating(v, 0);
                } else if (i == R.id.start1) {
                    setStarRating(v, 1);
                } else if (i == R.id.start2) {
                    setStarRating(v, 2);
                } else if (i == R.id.start3) {
                    setStarRating(v, 3);
                } else if (i == R.id.start4) {
                    setStarRating(v, 4);
                } else if (i == R.id.tv_confirm) {
                    // 确认按钮暂无操作
                } else if (i == R.id.iv_left_btn) {
                    // Back runs the slide-out, which removes the fragment when it ends.
                    exitWithAnimation();
                }
            }
        };
    }

    /**
     * Repaints one row: all five stars white, then 0 through position red. Example: position 2 on
     * a row leaves stars 0, 1, 2 red and 3, 4 white. A view with no tag is ignored.
     */
    private void setStarRating(View v, int position) {
        if (v.getTag() != null) {
            // The tag is turned to a string and parsed, and the Integer result is unboxed for the
            // comparison, so == compares values, not references.
            if (Integer.valueOf(v.getTag().toString()) == R.id.huafeng_layout) {
                for (int i = 0; i < 5; i++) {
                    huafengStars[i].setImageResource(R.mipmap.icon_start_white);
                }

                // The bound is inclusive, so position 4 fills all five stars; position must stay
                // within 0 to 4, which the click handler always gives.
                for (int j = 0; j <= position; j++) {
                    huafengStars[j].setImageResource(R.mipmap.icon_start_red);
                }
            } else if (Integer.valueOf(v.getTag().toString()) == R.id.juqing_layout) {
                for (int i = 0; i < 5; i++) {
                    juqingStars[i].setImageResource(R.mipmap.icon_start_white);
                }

                for (int j = 0; j <= position; j++) {
                    juqingStars[j].setImageResource(R.mipmap.icon_start_red);
                }
            } else if (Integer.valueOf(v.getTag().toString()) == R.id.renshe_layout) {
                for (int i = 0; i < 5; i++) {
                    renshiStars[i].setImageResource(R.mipmap.icon_start_white);
                }

                for (int j = 0; j <= position; j++) {
                    renshiStars[j].setImageResource(R.mipmap.icon_start_red);
                }
            } else if (Integer.valueOf(v.getTag().toString()) == R.id.neihan_layout) {
                for (int i = 0; i < 5; i++) {
                    neihanStars[i].setImageResource(R.mipmap.icon_start_white);
                }

                for (int j = 0; j <= position; j++) {
                    neihanStars[j].setImageResource(R.mipmap.icon_start_red);
                }
            } else if (Integer.valueOf(v.getTag().toString()) == R.id.zonghe_layout) {
                for (int i = 0; i < 5; i++) {
                    zongheStars[i].setImageResource(R.mipmap.icon_start_white);
                }

                for (int j = 0; j <= position; j++) {
                    zongheStars[j].setImageResource(R.mipmap.icon_start_red);
                }
            }
        }


    }

    /**
     * The cast needs the host to be a DetailActivityOld.
     */
    private DetailActivityOld getDetailActivity() {
        return (DetailActivityOld) getActivity();
    }


    @Override
    public void exitWithAnimation() {
        // The fragment stays attached during the slide-out and is removed only in onAnimationEnd,
        // so the animation can finish on screen.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment is removed by its class's simple name.
                FragmentUtils.removeFragment(getDetailActivity(),
                        DetailGradeFragment.class.getSimpleName());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation runs on the fragment's root view.
        getContentView().startAnimation(animation);
    }

    /**
     * Sends the five scores in the order given, with no range check here.
     */
    private void loadDetail(int huafengScore, int juqingScore, int renshiScore, int neihanScore, int zongheScore) {
        ApiRequests.evaluate(huafengScore, juqingScore, renshiScore, neihanScore, zongheScore,  new MHRCallbackListener<MangaSuccessBean>() {

            @Override
            public void onAsyncPreOriginal(String t) {
                // Prints the raw response to standard output; the other callbacks are empty, so
                // success and errors have no visible effect.
                System.out.println("getDetail==" + t);
            }

            @Override
            public void onSuccess(MangaSuccessBean result) {
            }

            @Override
            public void onCustomException(String msg, String json) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

}
