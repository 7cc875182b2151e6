/*
 * Describes one text box of a layout template in template units and applies it to a TextView at a
 * scale factor. applyTo scales the size, position and font, picks the typeface and gravity,
 * attaches the click listener and sets the text. It keeps the view in textView, which is transient
 * and so not serialized.
 */
package droid.selficamera.candyselfiecamera.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;

public class TextStyle implements Serializable
{
	public TextStyle(float x, float y, float w, float h, int gravity, int textSize, String fontPath, boolean bold, boolean italic,
			String hexColor, String text, int lines)
	{

		this.width = w;
		this.height = h;
		this.x = x;
		this.y = y;
		this.gravity = gravity;
		this.textSize = textSize;
		this.fontPath = fontPath;
		this.bold = bold;
		this.italic = italic;
		this.colorHex = hexColor;
		this.text = text;
		this.maxLines = lines;

	}

	public String			text;
	public String			label;
	public Float	 width;
	public Float	 height;
	public Float	 x;
	public Float	 y;
	public Integer	 gravity;
	public Integer	 textSize;
	public Boolean bold;
	public Boolean italic;
	public String colorHex;
	public String fontPath;
	public Integer maxLines;
	transient public TextView	textView;

	public void applyTo(TextView t, Resources rsc, float factor, View.OnClickListener listener)
	{
		this.textView = t;

		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams((int) (width * factor), (int) (height * factor));
		// Color.parseColor throws IllegalArgumentException if colorHex is not a valid color string
		// such as "#FF0000".
		t.setTextColor(Color.parseColor(colorHex));
		float fontSize = textSize * factor;
		// Shrinks the scaled size by 2%: textSize 40 at factor 1.5 gives 60, then 58.8 px.
		fontSize = fontSize - (fontSize * 0.02f);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		Typeface typeface = null;
		// Paths starting with fonts/ are loaded from the app's assets; any other path is read from
		// the file system.
		if (fontPath.startsWith("fonts/"))
			typeface = Typeface.createFromAsset(rsc.getAssets(), fontPath);
		else
			typeface = Typeface.createFromFile(fontPath);

		if (typeface != null)
		{
			t.setTypeface(typeface);
			// Each setTypeface call replaces the previous style, so bold plus italic ends as
			// BOLD_ITALIC.
			if (bold)
				t.setTypeface(typeface, Typeface.BOLD);
			if (italic)
				t.setTypeface(typeface, bold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
		}

		// Gravity code 1 aligns left and 3 aligns right, both centered vertically; any other value
		// centers both ways.
		if (gravity == 1)
			t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		else if (gravity == 3)
			t.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		else
			t.setGravity(Gravity.CENTER);
		t.setX(x * factor);
		t.setY(y * factor);
		t.setLayoutParams(layoutParam);
		t.setMaxLines(maxLines);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setOnClickListener(listener);
		t.setText(text);

	}

}
