/*
 * Launches the reader the way BibleReaderTest does and prints the action bar title and subtitle.
 * It then prints the verse texts of the page saved under "last_pos" and every book title in the
 * navigator list. Last, it renders the window into a PNG. Native graphics mode makes the drawing
 * produce real pixels. It asserts nothing.
 */
package com.velveren.bibla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way Android does and prints what it shows; not a test, run it with
 * mvn -B test -Dtest=StartApp (see README). The screenshot goes to target/bibla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BibleReader reader = BibleReaderTest.launch();
        System.out.println(reader.getSupportActionBar().getTitle() + " - " + reader.getSupportActionBar().getSubtitle());
        // With nothing saved, "last_pos" falls back to 0, the first page.
        System.out.print(BibleReaderTest.verses(reader, reader.prefs.getInt("last_pos", 0)));

        ExpandableListView list = (ExpandableListView) reader.findViewById(R.id.list);
        ExpandableListAdapter books = list.getExpandableListAdapter();
        // Group views are built straight from the adapter, so every book is printed whether or not
        // the list has laid its rows out.
        for (int i = 0; i < books.getGroupCount(); i++) {
            View row = books.getGroupView(i, false, null, list);
            System.out.println(((TextView) row.findViewById(R.id.title)).getText());
        }

        View decor = reader.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory, which under Maven is the project root.
        FileOutputStream out = new FileOutputStream("target/bibla.png");
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/bibla.png");
    }
}
