/*
 * Search results screen: onCreate takes the SearchList passed as the serializable "info" extra,
 * and showResults turns each entry into a two-key row. Each row holds an icon resource chosen by
 * resource type and the title, and the rows are shown through a SimpleAdapter. Row clicks go to a
 * SearchItemClickListener built with this activity, and the public handler is a
 * SearchResultHandler built the same way. The "user" preferences are opened only after the list is
 * shown.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.bean.SearchList;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.edu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Result extends ScreenLightActivity {

    ListView resultList;
    List<Map<String, Object>> resultData;
    Map<String,Object>      currentItem;
    SimpleAdapter adapter;
    QuestionDetail questionDetail;
    Intent intent;
    SharedPreferences preferences;
    SearchList searchList;
    SimpleQuestion question;
    private final String tag="Search_Result";
    public void showResults(SearchList searchList)
    {
        // A new list is built on every call, so calling again replaces the rows rather than
        // appending to them.
        resultData=new ArrayList<Map<String,Object>>();
        for(int i=0;i<searchList.getData().size();i++)
        {
            currentItem=new HashMap<String,Object>();
            // Types 1, 2 and 3 map to find_type_1 to find_type_3; any other type stores no "type"
            // entry, so that row's map holds only the title.
            switch(searchList.getData().get(i).getResource_type())
            {
                case 1:currentItem.put("type", R.drawable.find_type_1);
                    break;
                case 2:
                    currentItem.put("type", R.drawable.find_type_2);
                    break;
                case 3:
                    currentItem.put("type", R.drawable.find_type_3);
                    break;
            }
            currentItem.put("title",searchList.getData().get(i).getTitle());
            resultData.add(currentItem);
        }
        // The from and to arrays pair by position: "type" fills find_result_type and "title" fills
        // find_result_title.
        adapter=new SimpleAdapter(this, resultData, R.layout.find_result_item, new String[]{"type","title"},new int[]{R.id.find_result_type,R.id.find_result_title});
        resultList.setAdapter(adapter);
        //设置监听
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        resultList=(ListView)findViewById(R.id.find_list);

        // The whole result set arrives in the intent; no request is made on this screen.
        searchList=(SearchList)getIntent().getSerializableExtra("info");

        ((TextView)findViewById(R.id.right_title_name)).setText("搜索结果");
        findViewById(R.id.right_title_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }});
        showResults(searchList);
        preferences=getSharedPreferences("user",MODE_APPEND);
    }
    public Handler handler=new SearchResultHandler(this);
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Search_Result");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Search_Result");
        MobclickAgent.onResume(this);
    }
}
