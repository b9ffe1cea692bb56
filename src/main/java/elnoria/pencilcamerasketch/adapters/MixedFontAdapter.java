/*
 * Lists font names for a picker and renders each row in its own typeface, loaded from the app
 * assets. Two parallel arrays drive it: fontforList gives the label and the row count, and fonts
 * gives the asset file for the same position. Rows are inflated once and then recycled through a
 * ViewHolder tag that caches the row's text view.
 */
package elnoria.pencilcamerasketch.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elnoria.pencilcamerasketch.R;

public class MixedFontAdapter extends BaseAdapter {
	
	/**
	 * Asset file names indexed by list position. This array must keep the same length and order as
	 * fontforList, because getView reads both arrays with one index.
	 */
	private final String[] fonts = new String[]{
			"BABYBLOC.ttf","batmfa__.ttf","BrannbollFet.ttf"
			,"CaviarDreams.ttf","chinrg__.ttf","Jester.ttf","Joshe Original.ttf","Korean_Calligraphy.ttf",
			"SimpleLife.ttf","USDeclaration.ttf","CALPHI_T.ttf","CHERI___.ttf","FLORALIE.ttf","gisele.ttf","GoodFoot.ttf","HaloHandletter.ttf",
			"Hand writing Mutlu.ttf","handsean.ttf","ihatcs.ttf","josheoriginal.ttf","Wildflowers and Wings.ttf","OTTTRIAL.ttf","SimpleLife.ttf",
			"tabitha.ttf","MyLuckyPenny.ttf"
		};
	
	private final String[] fontforList = new String[]{
			"BABYBLOC","batmfa","BrannbollFet"
			,"CaviarDreams","chinrg","Jester","Joshe Original","Korean_Calligraphy","SimpleLife",
			"USDeclaration","CALPHI_T","CHERI","FLORALIE","gisele","GoodFoot","HaloHandletter","Hand writing Mutlu",
			"handsean","ihatcs","josheoriginal","Wildflowers and Wings","OTTTRIAL","simplelife","tabitha","MyLuckyPenny"};
	private LayoutInflater mInflater;

	   private Context context;

	   public MixedFontAdapter(Context con){
	      context = con;
	      mInflater = LayoutInflater.from(context);
	     

	   }

	   public int getCount() {
	      return fontforList.length;
	   }

	   
	   /**
	    * The position serves as both the item and its id.
	    */
	   public Object getItem(int position) {
	      return position;
	   }

	   
	   public long getItemId(int position) {
	      return position;
	   }

	   
	   public View getView(int position, View convertView, ViewGroup parent) {

	      ViewHolder holder;
	      // A row is inflated and tagged only when no recycled row is passed in; a recycled row
	      // already carries its holder.
	      if (convertView == null) {
	         
	         convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
	         
	         holder = new ViewHolder();
	         holder.text = (TextView) convertView.findViewById(R.id.fontTextType);
	        
	         convertView.setTag(holder);

	      } else {
	         holder = (ViewHolder) convertView.getTag();
	      }

	      // The typeface is created from the asset on every bind, including for recycled rows, so
	      // scrolling reloads the font file each time.
	      Typeface tf = Typeface.createFromAsset(context.getAssets(), fonts[position]);
	      holder.text.setTypeface(tf);
	      holder.text.setText(fontforList[position]);
	      return convertView;
	   }

	   
	}
