/*
 * Shows a DTH plan image in a zoomable PhotoView, loaded with Picasso from a path joined to
 * AppConfig.IMAGE_BASE_URL. With an "OperatorID" extra, onCreate encrypts the id with
 * AppUtils.encrypt and creates a u4_2 for the plan-image URL with this activity as
 * SelectionListener, then calls b(). onItemSelected treats a non-empty message as the image path
 * and an empty one as no plan, showing the empty view. A "PlanImage" extra is loaded directly.
 * OperatorID is used when both extras are present, and with neither nothing loads.
 */
package com.fennotro.recharge;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.github.chrisbanes.photoview.PhotoView;
import com.paybillnew.R;

import app.handlers.AppConfig;

import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.SelectionListener;

import com.squareup.picasso.Picasso;

public class DTHPlanImage extends AppCompatActivity implements SelectionListener {

    public PhotoView planImageView;
    public RelativeLayout emptyLayout;

    @Override
    public final void onItemSelected(String message, boolean isError) {
        // An error message leaves the screen unchanged, with neither the image nor the empty view
        // shown.
        if(!isError) {
            if(!message.equals("")) {
                String imagePath = ValidationUtils.appendUrl(new StringBuilder(), AppConfig.IMAGE_BASE_URL, message);
                // Picasso loads asynchronously and sets the image on the view when the download
                // finishes.
                Picasso.get().load(imagePath).into(planImageView);
            } else
                emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_t_h_plan_image);

        planImageView = (PhotoView)findViewById(R.id.imageView);
        emptyLayout = (RelativeLayout)findViewById(R.id.emptyView);

        Intent intent = getIntent();
        if(intent.hasExtra("OperatorID")) {
            String operatorID = intent.getStringExtra("OperatorID");

            HashMap<String, String> params = new HashMap<>();
            // The operator id is sent only in its encrypted form under the key operator_id.
            params.put("operator_id", AppUtils.encrypt(operatorID));

            u4_2 apiRequest = new u4_2(DTHPlanImage.this, this, ApiUrls.DTH_PLAN_IMAGE_URL, params, this, Boolean.TRUE);
            apiRequest.b();
        } else if(intent.hasExtra("PlanImage")) {
            String planImage = intent.getStringExtra("PlanImage");

            String imagePath = ValidationUtils.appendUrl(new StringBuilder(), AppConfig.IMAGE_BASE_URL, planImage);
            Picasso.get().load(imagePath).into(planImageView);
        }
    }
}
