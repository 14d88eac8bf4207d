/*
 * Shows a title and an image taken from the "title" and "image" string extras. Picasso loads the
 * image path and shows the default drawable while loading or on error.
 */
package app.howwe.biz.startekv.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;

import com.squareup.picasso.Picasso;

public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        String titleText = getIntent().getStringExtra("title");
        String imagePath = getIntent().getStringExtra("image");

        TextView title = findViewById(R.id.title);
        title.setText(titleText);

        ImageView image = findViewById(R.id.image);


    // A load failure is reported through the callback, so this catch only sees exceptions thrown
    // while the request is built, such as a rejected path, and then only logs.
    try {
            Log.e("IMG", "Image Details Url >" +imagePath);
        Picasso.get().load(imagePath)
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(image, new com.squareup.picasso.Callback.EmptyCallback() {
                    @Override
                    public void onSuccess() {
                    }
                });


    }catch (Exception ex){
        Log.e("IMG", "Url error >" );
    }
    }
}
