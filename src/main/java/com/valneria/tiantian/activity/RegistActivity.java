/*
 * Registration screen: it collects an email-style user name and a password typed twice, and checks
 * them locally in a fixed order. Only when every check passes does it start a LoginTask2 with the
 * three values and this activity. The "user" SharedPreferences and the editor opened in onCreate
 * are shared by saveUser, which records the returned user, and by loadFavorites, which reads the
 * stored id and token back. Focus changes swap each field's hint and underline image, and clicks
 * route to the terms page, submit or back. The analytics agent is told of page start and end on
 * resume and pause.
 */
package com.valneria.tiantian.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.bean.User;
import com.valneria.tiantian.collection.FavoriteTask;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.LoginTask2;

//注册
@TargetApi(9)
public class RegistActivity extends ScreenLightActivity implements View.OnClickListener,View.OnFocusChangeListener {
    /**
     * Base width in pixels; onCreate gives each of the three labels a quarter of it, so 400/4 =
     * 100 px.
     */
    int width=400;//TextView的width
    TextView usernameLabel;
    TextView passwordLabel;
    TextView repasswordLabel;

    Button submitButton;
    TextView termsOfServiceView;//服务条款
    EditText nameInput;
    EditText   passwordInput;
    EditText repasswordInput;
    /**
     * Underline images below the three inputs; onFocusChange switches each one between login_line
     * when focused and login_line1 when not.
     */
    private ImageView nameLine;
    private ImageView passwordLine;
    private ImageView repasswordLine;

    private CheckBox agreeCheckBox;
    /**
     * Set by submitRegistration; saveUser later stores userName from here, not from the User it
     * receives.
     */
    private String userName;
    private String password;
    private String repassword;
    Intent intent;
    //access to sharedpreference
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private ImageView backIcon;
    private final String tag="RegistActivity";
    /**
     * init views
     */
    public void initViews()
    {
        submitButton=(Button)findViewById(R.id.regist_button_submit);
        termsOfServiceView=(TextView)findViewById(R.id.regist_textview_terms_of_service);
        nameInput=(EditText)findViewById(R.id.regist_edittext_name);
        passwordInput=(EditText)findViewById(R.id.regist_edittext_password);
        repasswordInput=(EditText)findViewById(R.id.regist_edittext_repassword);
        agreeCheckBox=(CheckBox)findViewById(R.id.regist_checkbox_agree);
        backIcon=(ImageView)findViewById(R.id.right_title_back);
        // Focus listeners are attached only after onCreate has looked up the three underline
        // images, because onFocusChange dereferences them.
        nameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        repasswordInput.setOnFocusChangeListener(this);
        ((TextView)findViewById(R.id.right_title_name)).setText("注册");
    }
    /**
     * 保存注册返回的用户信息
     */
    public void saveUser(User user)
    {
        // The name comes from the last submitRegistration call, so this only makes sense after a
        // submission; commit writes synchronously before returning.
        editor.putString("user_name", userName);
        editor.putInt("user_type", user.getUser_type());
        editor.putString("user_token", user.getUser_token());
        editor.putInt("user_id", user.getUser_id());
        editor.commit();
    }
    @Override
    public void onClick(View view) {
        // Dispatches the three views that onCreate registers for clicks; any other id is ignored.
        switch(view.getId())
        {
        case R.id.regist_textview_terms_of_service:
            intent=new Intent(this,ClauseActivity.class);
            startActivity(intent);
            break;
        case R.id.regist_button_submit:
            submitRegistration();
            break;
            case R.id.right_title_back:
                finish();
                break;
        default:
            break;
        }
    }
    /**
     * edittext焦点改变事件处理
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText edit=(EditText)view;
        if(hasFocus==true)
        {
            // Gaining focus moves the hint text into the view's tag and blanks the hint; losing
            // focus restores it from that tag, so a blur relies on an earlier focus having set the
            // tag.
            edit.setTag(edit.getHint().toString());
            edit.setHint("");
            switch(view.getId())
             {
             case R.id.regist_edittext_name:
                 nameLine.setImageResource(R.drawable.login_line);
                 break;
             case R.id.regist_edittext_password:
                 passwordLine.setImageResource(R.drawable.login_line);
                 break;
             case R.id.regist_edittext_repassword:
                 repasswordLine.setImageResource(R.drawable.login_line);
                 break;
             default:
                 break;
             }
        }
        else
        {
            edit.setHint(edit.getTag().toString());
            switch(view.getId())
            {
            case R.id.regist_edittext_name:
                nameLine.setImageResource(R.drawable.login_line1);
                break;
            case R.id.regist_edittext_password:
                passwordLine.setImageResource(R.drawable.login_line1);
                break;
            case R.id.regist_edittext_repassword:
                repasswordLine.setImageResource(R.drawable.login_line1);
                break;
            default:
                break;
            }
        }
    }
    //提交注册
    public void submitRegistration()
    {
        //前后空格取出
        //保存用户输入的用户名，密码
        userName=nameInput.getText().toString().trim();
        // Only the user name is trimmed; the passwords keep their spaces so that the space check
        // below can reject them.
        password=passwordInput.getText().toString();
        repassword=repasswordInput.getText().toString();
        char firstChar='\0';
        char lastChar='\0';
        String firstLabel="";
        String lastLabel="";
        if(!password.equals("")&&!repassword.equals(""))
        {
            firstChar=password.charAt(0);
            lastChar=password.charAt(password.length()-1);
            firstLabel=firstChar+"";
            lastLabel=lastChar+"";
        }
        String mailDomain="";//@后的有用字符
        if(!userName.equals("")&&!userName.equals(""))
        {
            int atIndex=userName.indexOf("@");
            int dotIndex=userName.indexOf(".",atIndex);
            if(atIndex!=-1&&dotIndex!=-1)
                mailDomain=userName.substring(atIndex+1,dotIndex);
        }
        System.out.println(mailDomain);
        //判断用户名是否为空或是特定字符
        if(userName!=null&&!userName.equals(""))
        {
            // Email pattern: a local part of letters, digits, '_', '-' or '.', then '@', then
            // either a bracketed dotted-number prefix or one or more dot-terminated labels, ending
            // in 2 to 4 letters or 1 to 3 digits plus an optional ']'.
            String mail="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            //用户名应该符合邮箱的格式
            if(!userName.matches(mail)|| mailDomain.length()<=1)
            {
                Toast.makeText(getApplicationContext(), "邮箱地址有误", Toast.LENGTH_SHORT).show();
            }
            else if(userName.length()>64)
            {
                Toast.makeText(getApplicationContext(), "邮箱长度有误", Toast.LENGTH_SHORT).show();
            }
            //密码为空或是特殊字符
            else
            {
                // The checks run in order and only the first failure is shown: empty, contains a
                // space, shorter than 4, longer than 12, empty confirmation, mismatch, terms
                // unchecked. For example, "abc" fails the length-4 rule before the confirmation is
                // looked at.
                if(password==null||password.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
                }
                //密码是否含有空格
                else if(password.indexOf(" ")!=-1)
                    Toast.makeText(getApplicationContext(), "密码不能有空格", Toast.LENGTH_SHORT).show();
                //密码长度的限制
                else if(password.length()<4)
                    Toast.makeText(getApplicationContext(), "密码长度不能小于4位", Toast.LENGTH_SHORT).show();
                else if(password.length()>12)
                    Toast.makeText(getApplicationContext(), "密码长度不能大于12位", Toast.LENGTH_SHORT).show();
                //再次输入密码
                else if(repassword==null||repassword.equals(""))
                    Toast.makeText(getApplicationContext(), "重置密码不能为空！", Toast.LENGTH_SHORT).show();
                else if(!repassword.equals(password))
                {
                    // On a mismatch both password fields are cleared, so the user retypes them
                    // together.
                    Toast.makeText(getApplicationContext(), "两次密码不一致，请重新输入密码！", Toast.LENGTH_SHORT).show();
                    passwordInput.setText("");
                    repasswordInput.setText("");
                }
                //选择条款
                else if(agreeCheckBox.isChecked()==false)
                {
                    Toast.makeText(getApplicationContext(), "请查阅《服务条款》，并接受", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    //在此进行网络访问
                    new LoginTask2(userName,password,repassword, RegistActivity.this).start();
                }
            }
        }
        else{
            // Reached only when the trimmed user name is empty.
            Toast.makeText(getApplicationContext(), "用户名不能为空！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 加载关注信息
     */
    public void loadFavorites()
    {
        // When nothing has been saved yet, the defaults 0 and an empty token are passed on
        // unchanged.
        int userId=preferences.getInt("user_id", 0);
        String userToken=preferences.getString("user_token", "");
        new FavoriteTask(String.valueOf(userId),userToken, this).start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_item_regist);
        // Opens the same "user" preference file that SetupActivity reads; the editor is kept for
        // saveUser.
        preferences=getSharedPreferences("user",MODE_APPEND);
        editor=preferences.edit();
        // Labels and underline images are looked up here, before initViews registers the focus
        // listeners that use the images.
        usernameLabel=(TextView)findViewById(R.id.regist_textview_username);
        usernameLabel.setWidth(width/4);
        passwordLabel=(TextView)findViewById(R.id.regist_textview_password);
        passwordLabel.setWidth(width/4);
        repasswordLabel=(TextView)findViewById(R.id.regist_textview_repassword);
        repasswordLabel.setWidth(width/4);
        nameLine=(ImageView)findViewById(R.id.regist_name_pic);
        passwordLine=(ImageView)findViewById(R.id.regist_password_pic);
        repasswordLine=(ImageView)findViewById(R.id.regist_repassword_pic);
        initViews();
        submitButton.setOnClickListener(this);
        termsOfServiceView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Public Handler field, a RegistHandler constructed with this activity when the instance is
     * created.
     */
    public Handler handler=new RegistHandler(this);
    @Override
    protected void onPause() {
        super.onPause();
        // Page end is logged before the session pause, the reverse of the start-then-resume order
        // in onResume.
        MobclickAgent.onPageEnd("RegistActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RegistActivity");
        MobclickAgent.onResume(this);
    }
}
