/*
 * Lets the user pick phone contacts for an anonymous crush, up to maxCount of them, taken from the
 * "leftNum" extra. initData reads every phone row from ContactsContract, merges rows into one
 * PhoneContact per contact id, sorts the result and hands it to PhoneContactAdapter. Search,
 * clearing, letter-bar jumps and the title-bar actions are handled by separate listener classes
 * that hold this activity. Typing in the search box narrows the list through filterContacts, which
 * checks each contact's name, spelling, initials and numbers.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.find.activity.adapter.PhoneContactAdapter;
import com.zallarix.lingai.module.find.activity.view.BladeView;
import com.zallarix.lingai.module.find.model.PhoneContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择手机联系人进行暗恋
 */
public class PhoneContactHiddenLoveActivity extends TitleActivity {

    EditText searchInput;
    ImageView searchButton;
    ImageView clearButton;
    ListView contactList;
    PhoneContactAdapter contactAdapter;
    // 手机上的联系人信息
    List contacts;
    BladeView bladeView;
    Dialog dialog;
    // 最多能添加的联系人数
    private int maxCount = 5;

    /**
     * Created at construction time and registered on the adapter in initData.
     */
    private SelectCountListener selectListener = new ContactSelectCountListener(this);

    public static interface SelectCountListener {
        public void onCountChanged(int count);
    }

    /**
     * The checks are substring tests in this order: name, spelling, initials, then each number,
     * and the first hit returns true. For example, keyword "138" matches a contact whose only
     * number contains "138". getTelList must not return null.
     */
    private boolean matchesKeyword(PhoneContact contact, String keyword) {
        if (contact.getName().indexOf(keyword) >= 0) {
            return true;
        } else if (contact.getNameSpell().indexOf(keyword) >= 0) {
            return true;
        } else if (contact.getNamePrefixLetter().indexOf(keyword) >= 0) {
            return true;
        } else {
            List telList = contact.getTelList();
            for (int i = 0; i < telList.size(); i++) {
                String tel = (String) telList.get(i);
                if (tel.indexOf(keyword) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty keyword passes every contact, because indexOf("") returns 0. The adapter always
     * receives a new list, built in the original sorted order.
     */
    final void filterContacts(String newKeyword) {
        if (newKeyword.length() < 0) { // 空关键字显示全部
            contactAdapter.setContacts(contacts);
        } else {
            List searchResult = new ArrayList();
            Iterator iter = contacts.iterator();
            while (iter.hasNext()) {
                PhoneContact contact = (PhoneContact) iter.next();
                if (matchesKeyword(contact, newKeyword)) {
                    searchResult.add(contact);
                }
            }
            contactAdapter.setContacts(searchResult);
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list when the query returns no cursor. Otherwise each phone row is folded
     * into a PhoneContact keyed by contact_id, so a contact with two numbers becomes one entry
     * holding both.
     */
    public List loadPhoneContacts(Context context) {
        List contacts = new ArrayList();
        Uri phone_uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String projection[] = {"contact_id", "display_name",
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                "raw_contact_id", ContactsContract.CommonDataKinds.Phone.TYPE};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(phone_uri, projection, null, null, "_id ASC");
        if (cursor != null) {

            // 同一个联系人的电话号码放在一起
            Map map = new HashMap();

            int contactIndex = cursor.getColumnIndex("contact_id");
            int nameIndex = cursor.getColumnIndex("display_name");
            // "data2" and "data1" are the underlying column names of Phone.TYPE and Phone.NUMBER
            // in the projection.
            int typeIndex = cursor.getColumnIndex("data2");
            int telIndex = cursor.getColumnIndex("data1");
            int idIndex = cursor.getColumnIndex("raw_contact_id");


            while (cursor.moveToNext()) {
                String contactId = cursor.getString(contactIndex);
                PhoneContact contact = (PhoneContact) map.get(contactId);
                boolean success = false;
                if (contact == null) {
                    contact = new PhoneContact();
                    map.put(contactId, contact);
                }

                // The ids and the name are overwritten on every row of the same contact, so the
                // last row's values win.
                contact.contactId = contactId;
                contact.rawContactId = cursor.getString(idIndex);
                contact.setName(cursor.getString(nameIndex));

                int ts = cursor.getInt(typeIndex);
                String type = PhoneContact.getPhoneType(ts);
                String tel = cursor.getString(telIndex);
                Log.i("getPhoneContacts", "query= " + ts + " " + type + " " + tel);
                // When addTel rejects a number, the whole contact is dropped, along with numbers
                // collected from earlier rows. A later row with the same id then starts a fresh
                // contact.
                success = contact.addTel(type, tel);
                if (!success)
                    map.remove(contactId);
            }
            if (cursor != null) {
                cursor.close();
            }
            contacts.addAll(map.values());
        }

        // Sorting is needed because HashMap values come back in no set order. It requires
        // PhoneContact to be Comparable, otherwise it throws ClassCastException.
        Collections.sort(contacts);

        return contacts;
    }

    @Override
    protected void initData() {
        // The adapter receives this limit in its constructor, so it must be read before the
        // adapter is created.
        maxCount = getIntent().getIntExtra("leftNum", 5);
        contactAdapter = new PhoneContactAdapter(this, maxCount);
        contactAdapter.setOnContactSelectedListener(selectListener);

        contactList.setAdapter(contactAdapter);

        contacts = loadPhoneContacts(this);

        contactAdapter.notifyDataSetChanged();
        contactAdapter.setContacts(contacts);

        List iteratorValues = new ArrayList();
        for (Character letter : PhoneContactAdapter.sectionLetters) {
            Map item = new HashMap();
            item.put("letter", letter);
            iteratorValues.add(item);
        }
        bladeView.setOnItemClickListener(new ContactLetterListener(this));
    }

    @Override
    protected void initListeners() {
        final ContactBarClickListener listener = new ContactBarClickListener(this);

        titleBar.setTitle("选择暗恋的人", listener);
        titleBar.show();
        titleBar.setRightText("发送", listener);

        searchButton.setOnClickListener(listener);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        searchInput.addTextChangedListener(new ContactSearchWatcher(this));
    }

    /**
     * The dialog is dismissed here as well as in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void findViews() {
        super.findViews();
        searchButton = (ImageView) findViewById(R.id.imageview_search);
        searchInput = (EditText) findViewById(R.id.edittext_search);
        clearButton = (ImageView) findViewById(R.id.imageview_delete);
        contactList = (ListView) findViewById(R.id.listview_contact);
        bladeView = (BladeView) findViewById(R.id.phone_contact_bladeview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_contact);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
}
