/*
 * Shows a horoscope page for one of twelve star signs: it reads the stored sign position, maps it
 * to the id the fortune service expects, fetches the fortune in a coroutine and keeps the response
 * in one shared field. Five radio tabs redraw the same views from that one response, mixing today
 * or tomorrow star ratings with week, month or year text sections. A tab switch never refetches;
 * only loading a sign does, and every successful fetch jumps back to the first tab. The one-time
 * setup runs from either initView or the fragment being unhidden. Returning from the sign picker
 * repeats the load and fetch.
 */
package com.kc.wifi.superflash.ui.constellation

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import com.kc.wifi.superflash.R
import com.kc.wifi.superflash.net.ASTRO_FORTUNE_URL
import com.kc.wifi.superflash.net.RetrofitClient
import com.kc.wifi.superflash.ui.base.BaseCSFragment
import com.kc.wifi.superflash.util.MmkvUtil
import com.kc.wifi.superflash.util.RxUtils
import com.kc.wifi.superflash.util.StatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.LogUtils

/**
 * Each tab renderer reads only the astroFortuneBean field, so the fetch must finish before tab
 * content shows real values. Until then ratings read 0 and every text section is hidden.
 */
class QMConstellationFragment : BaseCSFragment() {

    /**
     * Underline marker for the checked tab. Its bounds are set once in init, because
     * setCompoundDrawables draws a drawable at its bounds and an unbounded one would show nothing.
     */
    private var drawable: Drawable? = null
    /**
     * Last response whose msg was "ok". A failed or cancelled fetch leaves the previous value in
     * place.
     */
    private var astroFortuneBean: AstroFortuneBean? = null
    /**
     * Sign id sent as the astroid request parameter, filled in by loadStar from the stored
     * position. It keeps 1 only until the first load runs.
     */
    private var astroid = 1
    /**
     * Set on the first init call so that listeners, the marker bounds and the first fetch happen
     * once per fragment instance, however often the fragment is shown again.
     */
    private var isInit: Boolean = false
    /**
     * The running fetch. It is kept so a newer fetch or view destruction can cancel it.
     */
    private var fortuneJob: Job? = null
    override fun setLayoutResId(): Int {
        return R.layout.fragment_constellation
    }

    override fun initData() {

    }

    /**
     * The fragment may be created hidden, so a first show through onHiddenChanged also has to run
     * setup. The isInit guard turns later shows into no-ops.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            init()
        }
    }

    /**
     * Does the same guarded setup as the unhide path. Whichever of the two runs first does the
     * work.
     */
    override fun initView() {
        init()
    }

    /**
     * Order matters here: the marker drawable gets its bounds before loadStar, because a
     * successful fetch ends in constellationRadioOne, which attaches that drawable.
     */
    private fun init() {
        if (isInit) {
            return;
        }
        // Set before any other step, so if a later step throws, the next call still returns early
        // rather than repeating setup.
        isInit = true;
        // Padding is applied to the top layout view, looked up by id, using the host activity.
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.rl_constellation_top))

        drawable = resources.getDrawable(R.drawable.tab_check, null)
        if (drawable != null) {
            // Uses the intrinsic minimum size as the bounds. A drawable with no minimum size gets
            // 0 by 0 and shows nothing.
            drawable?.setBounds(0, 0, drawable?.minimumWidth ?: 0, drawable?.minimumHeight ?: 0)
        }
        loadStar()

        // The picker is opened through the RxUtils double-click wrapper instead of a plain click
        // listener.
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_star_setting), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Request code 999 is what onActivityResult checks before it reloads the sign.
                startActivityForResult(
                    Intent(requireContext(), QMStarSelectActivity::class.java),
                    999
                )
            }
        })

        // Attached after the first fetch has started, so a user tap before the response arrives
        // draws the empty-data state. Each branch redraws the whole panel for that tab.
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.constellation_radio_one -> constellationRadioOne()
                    R.id.constellation_radio_two -> constellationRadioTwo()
                    R.id.constellation_radio_three -> constellationRadioThree()
                    R.id.constellation_radio_four -> constellationRadioFour()
                    R.id.constellation_radio_five -> constellationRadioFive()
                }
            }

    }

    /**
     * Gets the sign list, picks the stored entry, fills the header icon, name and date range, and
     * then starts a fetch for it. It returns without doing anything unless the list has exactly 12
     * entries, since the stored position indexes into it.
     */
    private fun loadStar() {
        val list = QMStarTools.getList()
        if (list == null || list.size != 12) return
        // The stored value is a 1-based position in the sign list. A stored 0 is treated as
        // position 3.
        var i = MmkvUtil.getInt("star_position")
        if (i == 0) i = 3
        // The position is shifted to the service id: positions 1 and 2 become 11 and 12, and
        // positions 3 to 12 become position minus 2. For example, stored 5 gives astroid 3 and
        // shows list[4], and the default 3 gives astroid 1.
        when (i) {
            1 -> astroid = 11
            2 -> astroid = 12
            3 -> astroid = 1
            4 -> astroid = 2
            5 -> astroid = 3
            6 -> astroid = 4
            7 -> astroid = 5
            8 -> astroid = 6
            9 -> astroid = 7
            10 -> astroid = 8
            11 -> astroid = 9
            12 -> astroid = 10
        }
        Log.e("loadStar", "$i == ")
        // The list is 0-based while the stored position starts at 1, hence i - 1. The resource id,
        // name and time fields are forced non-null with !!.
        requireView().findViewById<ImageView>(R.id.star_sign_icon).setImageResource(list[i - 1].isId!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).text = list[i - 1].name!!
        requireView().findViewById<TextView>(R.id.star_sign_time).text = list[i - 1].time!!

        // The fetch uses the astroid just set above, so it has to come after the when block.
        getRateList()
    }

    /**
     * When the picker returns, the stored position is read again and the sign is fetched again.
     * Any earlier fetch still running is cancelled first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so a cancelled picker also triggers a full reload and
        // fetch.
        if (requestCode == 999) {
            loadStar()
        }
    }

    /**
     * First tab: today's star ratings and health, the week's text sections, and today's lucky
     * items. After each successful fetch, getRateList calls this to reset the panel.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioOne() {
        // Checking the button by code makes the RadioGroup listener fire if a different tab was
        // checked. This method then runs again once, inside itself, and both passes write the same
        // values.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true

        // Every tab renderer sets all five buttons: bold text and the marker go to its own button,
        // normal text and no drawable to the rest. Any new tab must do the same for every button.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, drawable)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        //设置今天星级
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        // A missing response or field gives a 0 rating rather than an error.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f


        //设置健康进度条
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            (astroFortuneBean?.result?.today?.health) ?: 0
        // The label shows health as a share of 5 and is computed in Double, so health 3 reads
        // "60.0%" and a missing value reads "0.0%". The progress bar above gets the raw health
        // value.
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            "${(astroFortuneBean?.result?.today?.health ?: 0).div(5.0).times(100)}%"

        // Each text section follows one rule: TextUtils.isEmpty hides the whole row for null or
        // "", and otherwise shows the row with the text. This also hides every row before any
        // response arrives.
        val job: String? = astroFortuneBean?.result?.week?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job.toString()

        }

        val love: String? = astroFortuneBean?.result?.week?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love.toString()

        }

        val money: String? = astroFortuneBean?.result?.week?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money.toString()

        }

        val career: String? = astroFortuneBean?.result?.week?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career.toString()

        }

        val health: String? = astroFortuneBean?.result?.week?.health
        if (TextUtils.isEmpty(health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = health.toString()

        }

        //当天运势
        showTodayLucky()
    }

    /**
     * Second tab: tomorrow's ratings and health, the week's text sections, and tomorrow's lucky
     * items, which it writes itself instead of calling showTodayLucky.
     */
    @SuppressLint("SetTextI18n")
    private fun constellationRadioTwo() {
        // The same re-entry through the group listener applies as in the first tab when this is
        // checked by code.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)
        //设置明日星级
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortuneBean?.result?.tomorrow?.summary?.toFloat() ?: 0f
        // Ratings and health come from the tomorrow block. The progress label uses the same
        // share-of-5 arithmetic, so tomorrow health 4 reads "80.0%".
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortuneBean?.result?.tomorrow?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortuneBean?.result?.tomorrow?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortuneBean?.result?.tomorrow?.career?.toFloat() ?: 0f


        //设置健康进度条
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            (astroFortuneBean?.result?.tomorrow?.health) ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            "${(astroFortuneBean?.result?.tomorrow?.health ?: 0).div(5.0).times(100)}%"

        // The text sections still read the week block, the same data the first tab shows.
        val job: String? = astroFortuneBean?.result?.week?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job.toString()

        }

        val love: String? = astroFortuneBean?.result?.week?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love.toString()

        }

        val money: String? = astroFortuneBean?.result?.week?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money.toString()

        }

        val career: String? = astroFortuneBean?.result?.week?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career.toString()

        }

        val health: String? = astroFortuneBean?.result?.week?.health
        if (TextUtils.isEmpty(health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = health.toString()

        }

        //明日运势
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t${astroFortuneBean?.result?.tomorrow?.star}"
        // A null field is placed into the template as the text "null", so the label after the tab
        // spacing reads that word.
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t${astroFortuneBean?.result?.tomorrow?.color}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t${astroFortuneBean?.result?.tomorrow?.number}"
        requireView().findViewById<TextView>(R.id.star_sign_content).text =
            "${astroFortuneBean?.result?.tomorrow?.presummary}"
    }

    /**
     * Third tab: it draws the same data sources as the first tab (today ratings and health, week
     * text, today lucky items). Only the checked button and its marker differ.
     */
    private fun constellationRadioThree() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        // The marker goes on the third button only. The other four have their compound drawables
        // cleared.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        //设置星级（今日数据）
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        // Star ratings come from the today block, the same as tabs one, four and five.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f


        //设置健康进度条
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            (astroFortuneBean?.result?.today?.health) ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            "${(astroFortuneBean?.result?.today?.health ?: 0).div(5.0).times(100)}%"

        // These sections read the week block, so their content is the same as on the first tab.
        val job: String? = astroFortuneBean?.result?.week?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job.toString()

        }

        val love: String? = astroFortuneBean?.result?.week?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love.toString()

        }

        val money: String? = astroFortuneBean?.result?.week?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money.toString()

        }

        val career: String? = astroFortuneBean?.result?.week?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career.toString()

        }

        val health: String? = astroFortuneBean?.result?.week?.health
        if (TextUtils.isEmpty(health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = health.toString()

        }
        // This resets the lucky items to today's values, replacing any tomorrow values the second
        // tab wrote into the same views.
        showTodayLucky()
    }

    /**
     * Fourth tab: today's ratings and health with the month block's text sections and today's
     * lucky items.
     */
    private fun constellationRadioFour() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.NORMAL)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, null)

        //设置星级（今日数据）
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f


        //设置健康进度条
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            (astroFortuneBean?.result?.today?.health) ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            "${(astroFortuneBean?.result?.today?.health ?: 0).div(5.0).times(100)}%"

        // This tab switches all five text sections to the month block. The hide-when-empty rule
        // still applies to each row on its own.
        val job: String? = astroFortuneBean?.result?.month?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job.toString()

        }

        val love: String? = astroFortuneBean?.result?.month?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love.toString()

        }

        val money: String? = astroFortuneBean?.result?.month?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money.toString()

        }

        val career: String? = astroFortuneBean?.result?.month?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career.toString()

        }

        val health: String? = astroFortuneBean?.result?.month?.health
        if (TextUtils.isEmpty(health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = health.toString()

        }
        // Today's lucky items are written here again, since the second tab may have left
        // tomorrow's in these views.
        showTodayLucky()
    }

    /**
     * Fifth tab: today's ratings and health with the year block's text sections and today's lucky
     * items.
     */
    private fun constellationRadioFive() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setTypeface(null, Typeface.BOLD)

        requireView().findViewById<RadioButton>(R.id.constellation_radio_one)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four)
            .setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five)
            .setCompoundDrawables(null, null, null, drawable)

        //设置星级（今日数据）
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating =
            astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating =
            astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating =
            astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating =
            astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f


        //设置健康进度条
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress =
            (astroFortuneBean?.result?.today?.health) ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text =
            "${(astroFortuneBean?.result?.today?.health ?: 0).div(5.0).times(100)}%"

        // The five text sections read the year block. Each row is hidden when its field is null or
        // empty.
        val job: String? = astroFortuneBean?.result?.year?.job
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job.toString()

        }

        val love: String? = astroFortuneBean?.result?.year?.love
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love.toString()

        }

        val money: String? = astroFortuneBean?.result?.year?.money
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money.toString()

        }

        val career: String? = astroFortuneBean?.result?.year?.career
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career.toString()

        }

        val health: String? = astroFortuneBean?.result?.year?.health
        if (TextUtils.isEmpty(health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = health.toString()

        }
        // The lucky items and summary go back to today's values, as in tabs one, three and four.
        showTodayLucky()
    }

    //当天运势的幸运项（今日、周、月、年）
    @SuppressLint("SetTextI18n")
    private fun showTodayLucky() {
        // Each line joins a fixed Chinese label, two tab characters and the today field. A missing
        // response shows the text "null" after the label.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text =
            "贵人星座\t\t${astroFortuneBean?.result?.today?.star}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text =
            "幸运颜色\t\t${astroFortuneBean?.result?.today?.color}"
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text =
            "幸运数字\t\t${astroFortuneBean?.result?.today?.number}"
        requireView().findViewById<TextView>(R.id.star_sign_content).text =
            "${astroFortuneBean?.result?.today?.presummary}"
    }

    /**
     * 获取星座运势
     */
    private fun getRateList() {
        // Cancelling the earlier job keeps a slow response for the previous sign from replacing a
        // newer one after the user has picked another sign.
        fortuneJob?.cancel()
        // The scope is created on the spot and is not tied to the fragment lifecycle, so
        // onDestroyView has to cancel it by hand. The Main dispatcher lets the code after the call
        // touch views directly.
        fortuneJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // Request parameters go in a string-keyed map holding the app key and the sign id.
                val map = HashMap<String, Any>()
                map["appkey"] = "YOUR_APP_KEY"
                // This reads the astroid value at launch time, which loadStar sets just before
                // calling here.
                map["astroid"] = astroid
                // A new client for ASTRO_FORTUNE_URL is built on every fetch, and the coroutine
                // suspends until the service call returns.
                val astroFortune =
                    RetrofitClient(ASTRO_FORTUNE_URL).service.getAstroFortune(map)
                // Any msg other than exactly "ok" counts as failure. It is logged, and the stored
                // response and the panel stay as they were.
                if (astroFortune.msg != "ok") {
                    LogUtils.e(astroFortune.msg)
                    return@launch
                }
                // The response is stored before the panel is drawn, because every tab renderer
                // reads only this field.
                this@QMConstellationFragment.astroFortuneBean = astroFortune;
                // Every successful fetch resets to the first tab, whichever tab was checked
                // before.
                constellationRadioOne()//默认显示今日
            } catch (e: Exception) {
                // All exceptions, including network errors and the cancellation from a newer fetch
                // or onDestroyView, end here. The error is logged and the views are left
                // untouched.
                LogUtils.e(e.toString())
                return@launch
            }
        }
    }

    /**
     * After the view is gone, a late response would call requireView and throw, so the running
     * fetch is cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // A null job, meaning no fetch was started, is skipped by the safe call.
        fortuneJob?.cancel()
    }

}
