/*
 * Demo screen that fills a ListAdapter with three hard-coded MyClassResponse items named "aaa",
 * "bbb" and "ccc". Tapping a row calls select on the adapter with its position, then shows the
 * row's name in a toast.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.response.MyClassResponse;
import cn.rongcloud.schooltree.ui.adapter.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestRadioButtonMainActivity extends Activity {

    ListView listView;
    ListAdapter listAdapter;
    List<MyClassResponse> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_menu_list);
        // The items carry only a name; no other MyClassResponse field is set.
        list = new ArrayList<MyClassResponse>();
        MyClassResponse mycls = new MyClassResponse();
        mycls.setName("aaa");
        list.add(mycls);
        MyClassResponse mycls1 = new MyClassResponse();
        mycls1.setName("bbb");
        list.add(mycls1);
        MyClassResponse mycls2 = new MyClassResponse();
        mycls2.setName("ccc");
        list.add(mycls2);

        listView = (ListView) findViewById(R.id.menu_listView2);
        listAdapter = new ListAdapter(this);

        listAdapter.setList(list);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // select is called before the item is read, so the adapter gets the tapped
                // position first.
                listAdapter.select(position);

                // getItem returns an Object, so it is cast back to MyClassResponse to read the
                // name for the toast.
                String info = ((MyClassResponse)listAdapter.getItem(position)).getName();
                Toast.makeText(TestRadioButtonMainActivity.this, "value:" + info, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
