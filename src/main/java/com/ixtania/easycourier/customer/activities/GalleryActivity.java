/*
 * Shows a swipeable full-screen gallery of the image URLs that arrive in an ImageBundle extra,
 * opened at the bundle's position. A counter such as "2/5" tracks the selected page. Without
 * extras or a bundle, the pager gets no adapter and nothing is shown.
 */
package com.ixtania.easycourier.customer.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.GalleryAdapter;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;

import java.util.ArrayList;

public class GalleryActivity  extends BaseActivity {

    @Bind(R.id.galleryPager)
    ViewPager galleryPager;
    @Bind(R.id.txtIndex)
    TextView txtIndex;
    ArrayList<String> images;
    ImageBundle imageBundle;
    private GalleryAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        images = new ArrayList<>();
        int currentIndex;

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The bundle must be stored under the key "image"; a missing key yields null and skips
            // the whole setup.
            imageBundle = (ImageBundle) getIntent().getExtras().getParcelable("image"); //To receive ImageBundle object.
            if(imageBundle != null) {
                currentIndex = imageBundle.getPosition();
                // Only the URL of each image is kept, in the same order, so pager positions match
                // the bundle's indexes.
                for (int i = 0; i< imageBundle.getImages().size(); i++)
                {
                    images.add(imageBundle.getImages().get(i).getUrl());//To fetch images from ImageBundle
                }
                adapter = new GalleryAdapter(getSupportFragmentManager(), images);
                galleryPager.setAdapter(adapter);

                // The bundle position is zero-based and is used as given; the pager clamps an
                // index outside the list.
                galleryPager.setCurrentItem(currentIndex);
                // Shows a one-based counter: position 0 of 3 images reads "1/3".
                txtIndex.setText((currentIndex+1)+"/"+ adapter.getCount());
                txtIndex.setTypeface(app.getRobotoBold());

                galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Recomputes the counter on every page change, e.g. selecting position 2
                        // of 5 shows "3/5".
                        txtIndex.setText((position+1)+"/"+ adapter.getCount()); // To show the index.
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });
            }
        }
    }
}
