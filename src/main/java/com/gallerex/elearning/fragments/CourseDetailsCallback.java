/*
 * Fills CourseOverviewFrag's course detail views from one fetched course object and decides what
 * the buy area shows. On success it sets the titles, banner, logo and description. It stores mrp,
 * price, duration and unit on the fragment for the pay flow to use later. It then branches on
 * whether the course is already purchased: purchased courses get a state derived from txnStatus,
 * and unpurchased ones are set up as paid, which wires PayButtonClickListener, or as free. A fetch
 * error always shows an error toast; a thrown exception shows one only while the fragment is
 * attached.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class CourseDetailsCallback implements GetCallback<ParseObject> {
    final CourseOverviewFrag fragment;

    CourseDetailsCallback(CourseOverviewFrag courseOverviewFrag) {
        this.fragment = courseOverviewFrag;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        try {
            AppLogger.debug(CourseOverviewFrag.TAG, "O/P getCourses e *==" + e);
            if (e == null) {
                AppLogger.debug(CourseOverviewFrag.TAG, "O/P getCourses *==" + parseObject);
                ((CourseDetailsAct) this.fragment.getActivity()).setTitleText(parseObject.getString("CourseTitle"));
                this.fragment.courseTitleText.setText(parseObject.getString("CourseTitle"));
                // The banner URL is empty when the field is absent or its data is not available,
                // so the placeholder branch below covers both cases.
                String bannerUrl = parseObject.has("CourseBannerImg") && parseObject.isDataAvailable("CourseBannerImg") ? parseObject.getString("CourseBannerImg") : "";
                if ((bannerUrl != null) && !bannerUrl.isEmpty()) {
                    RequestCreator bannerRequest = Picasso.with(this.fragment.context).load(bannerUrl);
                    bannerRequest.placeholder(R.drawable.ph_course);
                    bannerRequest.into(this.fragment.bannerImage);
                }
                // Also covers a null result from getString. This branch and the Picasso branch
                // above exclude each other.
                if ((bannerUrl == null) || bannerUrl.isEmpty()) {
                    this.fragment.bannerImage.setBackgroundResource(R.drawable.ph_course);
                }
                this.fragment.courseNameText.setText(parseObject.getString("CourseTitle"));
                this.fragment.descriptionText.setText(parseObject.getString("CourseDescription"));
                RequestCreator logoRequest = Picasso.with(this.fragment.context).load(parseObject.getString("CourseLogo"));
                logoRequest.placeholder(R.drawable.app_logo);
                logoRequest.into(this.fragment.logoImage);
                // Amounts are also kept multiplied by 100, so an Mrp of 499 stores 49900 in
                // mrpAmount. An Mrp of zero or less leaves both mrpAmount and the MRP text
                // untouched.
                this.fragment.mrp = parseObject.getInt("Mrp");
                if (this.fragment.mrp > 0) {
                    this.fragment.mrpAmount = this.fragment.mrp * 100;
                    this.fragment.mrpText.setText(String.valueOf(this.fragment.mrp));
                }
                this.fragment.subtitleText.setText(parseObject.getString("CourseSubTitle"));
                // Duration and unit are stored because PayButtonClickListener refuses to proceed
                // unless durationCount is above zero and durationUnit is non-empty.
                this.fragment.durationCount = parseObject.getInt("Duration");
                this.fragment.durationUnit = parseObject.getString("Unit");
                this.fragment.price = parseObject.getInt("Price");
                // txnStatus is dereferenced on this path, so a null value throws and ends in the
                // catch's error toast.
                if (this.fragment.isCoursePurchased) {
                    // A successful transaction shows the price with the already-purchased label,
                    // greys the buy area and attaches no click listener. Statuses other than
                    // success and in-progress leave the buy area as it was.
                    if (this.fragment.txnStatus.equals(this.fragment.context.getString(R.string.str_success))) {
                        this.fragment.priceText.setText(String.valueOf(this.fragment.price));
                        this.fragment.buyText.setText(this.fragment.context.getString(R.string.lbl_already_purchased));
                        this.fragment.buyNowLayout.setBackgroundColor(this.fragment.getResources().getColor(R.color.colorGray));
                    } else if (!this.fragment.txnStatus.equals(this.fragment.context.getString(R.string.str_inprogress))) {
                    } else {
                        // Only an in-progress offline purchase replaces the price with a contact
                        // number and greys the buy area.
                        if (this.fragment.coursePurchasedType.equals("Offline")) {
                            String contactNo = "";
                            // A null softConfig, a missing key or a null value all yield an empty
                            // contact number.
                            String configContactNo = (this.fragment.softConfig == null || !this.fragment.softConfig.has("ContactNo") || this.fragment.softConfig.isNull("ContactNo")) ? "" : this.fragment.softConfig.getString("ContactNo");
                            if (configContactNo != null) {
                                contactNo = configContactNo;
                            }
                            this.fragment.priceText.setText(contactNo);
                            this.fragment.buyText.setText(this.fragment.context.getString(R.string.lbl_contact_to));
                            this.fragment.buyNowLayout.setBackgroundColor(this.fragment.getResources().getColor(R.color.colorGray));
                        }
                    }
                } else {
                    // CoursePaidType is compared with the localized paid and free labels, so the
                    // stored value must match those string resources. Any other value shows an
                    // error toast.
                    String paidType = parseObject.getString("CoursePaidType");
                    if (paidType.equals(this.fragment.context.getString(R.string.lbl_paid))) {
                        // Only a positive price gets a pay button. amount holds the price times
                        // 100, so a price of 250 becomes 25000. A paid course priced at zero or
                        // less keeps its previous buy area.
                        if (this.fragment.price > 0) {
                            this.fragment.amount = this.fragment.price * 100;
                            this.fragment.priceText.setText(String.valueOf(this.fragment.price));
                            this.fragment.buyText.setText(this.fragment.context.getString(R.string.lbl_buy_now_with_symbols));
                            this.fragment.buyNowLayout.setOnClickListener(new PayButtonClickListener(this));
                        }
                    } else if (paidType.equals(this.fragment.context.getString(R.string.lbl_free))) {
                        this.fragment.priceText.setText(this.fragment.context.getString(R.string.lbl_free));
                        this.fragment.buyText.setText("");
                        // A free course hides the MRP row only when no positive Mrp was read;
                        // otherwise the MRP stays visible next to the free label.
                        if (this.fragment.mrp <= 0) {
                            this.fragment.mrpLayout.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                AppLogger.debug(CourseOverviewFrag.TAG, " e *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            // Failures after detachment are dropped silently, because the toast needs the
            // fragment's resources.
            if (this.fragment.isAdded()) {
                AppLogger.debug(CourseOverviewFrag.TAG, " exc *== " + e2);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
