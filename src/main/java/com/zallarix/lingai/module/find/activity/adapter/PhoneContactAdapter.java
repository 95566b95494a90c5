/*
 * Lists phone contacts with alphabetical section headers and expandable rows, each holding a
 * nested list of that contact's numbers that can be selected up to a fixed cap. setContacts
 * replaces the data, clears selections and rebuilds two maps linking letters and first rows.
 * getView binds a recycled holder to a row, and the holder's listeners toggle expansion or number
 * selection. Selections live in one map keyed by contact name and shared with each row's nested
 * adapter, while selectedCount and the listener carry totals back to the activity.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.activity.PhoneContactHiddenLoveActivity;
import com.zallarix.lingai.module.find.model.PhoneContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhoneContactAdapter extends BaseAdapter
{
  /**
   * A header appears only at the lowest index for each first spelling letter, so grouped display
   * depends on the list order.
   */
  private List contacts;
  /**
   * Cap on selected numbers across all contacts; with 0, every attempt to select is refused.
   */
  private int maxSelection = 0;
  private List letterList;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Row position to the letter whose header is shown at that row.
   */
  private Map positionLetters;
  /**
   * Letter to the lowest row whose name spelling starts with it, or -1 when no row does.
   */
  private Map letterPositions;
  PhoneContactHiddenLoveActivity.SelectCountListener listener;
  int selectedCount = 0;
  /**
   * Contact name to the numbers selected under it; contacts sharing a name share one list.
   */
  private Map<String, ArrayList<String>> selectedNames;
  public static final Character[] sectionLetters = { '#', 'A', 'B', 'C', 
    'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 
    'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 
    'V', 'W', 'X', 'Y', 'Z' };

  public PhoneContactAdapter(Context context, int maxSelection) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.maxSelection = maxSelection;
    this.contacts = new ArrayList();
    this.selectedNames = new HashMap();
    reset();
  }

  /**
   * Sets every section letter to -1 and empties the selection, so it must run before
   * buildLetterIndex fills in real positions.
   */
  private void reset() {
    this.positionLetters = new HashMap();
    this.letterPositions = new HashMap();
    for (char sectionLetter : sectionLetters) {
      this.letterPositions.put(Character.valueOf(sectionLetter), Integer.valueOf(-1));
    }
    this.letterList = Arrays.asList(sectionLetters);

    this.selectedCount = 0;
    this.selectedNames.clear();
  }

  /**
   * Walks rows from last to first so the final write for each letter is its lowest index, e.g.
   * spellings ann, bob, bill at rows 0 to 2 leave B at 1. Letters outside sectionLetters are
   * recorded too, and each spelling must be non-empty for charAt(0).
   */
  private void buildLetterIndex() {
    int cLen = this.contacts.size();
    for (int i = cLen - 1; i >= 0; i--) {
      char name = ((PhoneContact)this.contacts.get(i)).getNameSpell().charAt(0);
      this.letterPositions.put(Character.valueOf(name), Integer.valueOf(i));
    }

    // Letters still at -1 all collapse onto key -1, which no row position matches, so only letters
    // that have contacts produce headers.
    for (Iterator i = letterPositions.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry<Character, Integer> e = (Map.Entry<Character, Integer>)i.next();
      positionLetters.put(e.getValue(), e.getKey());
    }
  }

  /**
   * Returns the first row of the letter, else of the nearest later letter with contacts, else the
   * nearest earlier one, else 0. Example: B starts at row 0 and D at row 5; asking C gives 5, and
   * asking Z searches back to D and also gives 5.
   */
  public int getPositionForSection(Character letter) {
    int sLen = letterList.size();
    int lIdx = letterList.indexOf(letter);
    Integer pos = Integer.valueOf( -1);
    for (int i = lIdx; i < sLen; i++) {
      Character nL = (Character) letterList.get(i);
      pos = (Integer)letterPositions.get(nL);
      if (pos.intValue() >= 0) {
        break;
      }

    }

    if (pos.intValue() < 0) {
      for (int i = lIdx - 1; i >= 0; i--) {
        Character bL = (Character)letterList.get(i);
        pos = (Integer)letterPositions.get(bL);
        if (pos.intValue() >= 0) {
          break;
        }

      }

    }
    return pos.intValue() < 0 ? 0 : pos.intValue();
  }

  /**
   * Emits phone,name, for each selected number with a trailing comma; contact order follows
   * HashMap iteration.
   */
  public String getSelectedPhones() {
    StringBuilder str = new StringBuilder();

    for (Iterator iterator = selectedNames.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry entry = (Map.Entry)iterator.next();
      for (Object phone : (ArrayList<String>)entry.getValue()) {
        str.append(phone);
        str.append(",");
        str.append((String)entry.getKey());
        str.append(",");
      }
    }
    return str.toString();
  }

  public void setOnContactSelectedListener(PhoneContactHiddenLoveActivity.SelectCountListener listener)
  {
    this.listener = listener;
  }

  /**
   * reset already drops previous selections and the count, so new data always starts with nothing
   * selected.
   */
  public void setContacts(List contacts)
  {
    reset();
    this.contacts = contacts;

    buildLetterIndex();

    this.selectedNames.clear();
  }

  public int getSelectedCount()
  {
    return this.selectedCount;
  }

  public int getCount()
  {
    return this.contacts.size();
  }

  public Object getItem(int position)
  {
    return this.contacts.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  /**
   * A holder is created and tagged only for a fresh view; a recycled view reuses its tag, and bind
   * plus bindListeners refresh it for the new position.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    ContactViewHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.item_phone_contact_hidden_love, null);

      holder = new ContactViewHolder();
      holder.bindViews(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ContactViewHolder)convertView.getTag();
    }
    holder.bind(position);

    holder.bindListeners(position);
    return convertView;
  }
  class ContactViewHolder {
    public View rootView;
    public TextView letterView;
    public TextView nameView;
    public ImageView expandView;
    public ListView phoneListView;
    public PhoneContact contact;

    ContactViewHolder() {
    }

    // Gives the listeners access to the enclosing adapter
    PhoneContactAdapter getAdapter() {
      return PhoneContactAdapter.this;
    }

    /**
     * Shows the letter header only on the first row of its group; 0 is VISIBLE and 8 is GONE.
     */
    public void bind(int position) {
      if (PhoneContactAdapter.this.positionLetters.keySet().contains(Integer.valueOf(position))) {
        this.letterView.setText(PhoneContactAdapter.this.positionLetters.get(Integer.valueOf(position)) + "");
        this.letterView.setVisibility(0);
      } else {
        this.letterView.setVisibility(8);
      }

      this.contact = ((PhoneContact)PhoneContactAdapter.this.contacts.get(position));

      this.nameView.setText(contact.getName());
      // A new nested adapter is built on every bind and is given this adapter's selectedNames map.
      HiddenContactAdapter realAdapter = new HiddenContactAdapter(contact.getName(), contact.getTelMap(), PhoneContactAdapter.this.selectedNames);

      this.phoneListView.setAdapter(realAdapter);

      updateExpandIcon(this.contact);
    }

    public void bindViews(View view)
    {
      this.rootView = view;
      this.letterView = ((TextView)view.findViewById(R.id.textview_letter));
      this.nameView = ((TextView)view.findViewById(R.id.textview_name));
      this.expandView = ((ImageView)view.findViewById(R.id.imageview_expand));
      this.phoneListView = ((ListView)view.findViewById(R.id.listview_phone));
    }

    /**
     * Listeners are rebuilt on each bind because recycling moves the holder to other positions.
     */
    public void bindListeners(int position) {
      this.phoneListView.setOnItemClickListener(new ContactItemClickListener(this));

      this.rootView.setOnClickListener(new ContactClickListener(this, position));
    }

    /**
     * Expansion is stored on the contact rather than the view, so it survives recycling and bind
     * reapplies it through updateExpandIcon.
     */
    public boolean toggleExpanded(int position) {
      PhoneContact contact = (PhoneContact)PhoneContactAdapter.this.contacts.get(position);
      contact.expanded = (!contact.expanded);
      updateExpandIcon(contact);
      return contact.expanded;
    }

    private void updateExpandIcon(PhoneContact contact) {
      if (contact.expanded) {
        this.expandView.setImageResource(R.drawable.expand_);
        this.phoneListView.setVisibility(0);
      } else {
        this.expandView.setImageResource(R.drawable.expand);
        this.phoneListView.setVisibility(8);
      }
    }

    /**
     * Returns true when a number was added or removed, false when the cap blocked an addition.
     * Example with maxSelection 3 and selectedCount 3: tapping a new number shows a short toast
     * with the cap and returns false; tapping a selected one removes it, leaves the count at 2 and
     * returns true.
     */
    boolean toggleSelection(String phone)
    {
      boolean ret = true;
      ArrayList set = (ArrayList)PhoneContactAdapter.this.selectedNames.get(this.contact.getName());
      if (set == null) {
        set = new ArrayList();
        PhoneContactAdapter.this.selectedNames.put(this.contact.getName(), set);
        if (PhoneContactAdapter.this.selectedCount < PhoneContactAdapter.this.maxSelection) {
          set.add(phone);
          PhoneContactAdapter.this.selectedCount += 1;
        } else {
          ret = false;
          Toast.makeText(PhoneContactAdapter.this.context, "当前最多只能选择" + PhoneContactAdapter.this.maxSelection + "个", 0).show();
        }
      } else if (!set.remove(phone)) {
        if (PhoneContactAdapter.this.selectedCount < PhoneContactAdapter.this.maxSelection) {
          set.add(phone);
          PhoneContactAdapter.this.selectedCount += 1;
        } else {
          ret = false;
          Toast.makeText(PhoneContactAdapter.this.context, "当前最多只能选择" + PhoneContactAdapter.this.maxSelection + "个", 0).show();
        }
      }
      else
      {
        // The number was selected and has just been removed.
        PhoneContactAdapter.this.selectedCount -= 1;
      }
      return ret;
    }
  }
}
