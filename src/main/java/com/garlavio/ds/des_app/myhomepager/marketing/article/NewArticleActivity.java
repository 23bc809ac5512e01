/*
 * Edits the title and body of a new or an existing article, where the body is test_edit followed
 * by blocks in test_linear that each hold an image and a caption field. getArticleText flattens
 * the body into one string joined with br and img tags, and loadArticleInfo splits such a string
 * back into blocks when ifEdit is 0. A picked photo path goes to the presenter's upload, and
 * getPhotos inserts a block for the path it receives. The block goes after the editor that last
 * had focus, which DEITTEXT_VIEW_INDEX tracks. Publishing sends type 1, and saving from the exit
 * prompt sends type 0.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoBean;
import com.garlavio.ds.des_app.util.DSSettingsPopwindow;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.edittextview.ImageEditText;
import com.talratec.photograph.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新建文章或编辑文章
 */
public class NewArticleActivity extends BaseActivity implements NewArticleView,View.OnClickListener{
    /**
     * Request code that matches the photo picker's result in onActivityResult.
     */
    private static final int PICK_PHOTO =100;
    EditText edit_new_articel_title;
    ImageEditText edit_essay_text; //展示的文章内容
    RelativeLayout relative_sufter;
    ImageView image_pic;
    ImageView img_finish_icon;
    TextView tv_add_essay;
    LinearLayout test_linear;
    EditText test_edit;
    String mFilePath;
    NewArticlePressenter mPressenter;
 /**
  * Caption cursor position when the delete key went down; the key-up handler merges the block only
  * if this and the current position are both 0.
  */
 int ACTION_DOWN_index=-1;

    /**
     * Id of the view after which the next image block is inserted: test_edit's id at start, then a
     * block's id once its caption gains focus.
     */
    int DEITTEXT_VIEW_INDEX=0; //当前输入框位置
    /**
     * Scratch values for the delete merge: the removed caption's text, and below it the removed
     * block's position in test_linear.
     */
    String mEditTextStr="";
    int mIndex=0;
    @Override
    public void initPresenter() {
        mPressenter=new NewArticlePressenterImrp(this);
      // A missing extra gives -1, which counts as creating a new article; only 0 means editing
      // articleID.
      ifEdit = getIntent().getIntExtra("ifEdit", -1);
      articleID = getIntent().getStringExtra("articleID");
    }
    DSSettingsPopwindow popwindow;

    //标示符 0:编辑 其它:新建
    int ifEdit;
    String articleID;
    @Override
    public int bindLayout() {
        return R.layout.activity_new_essay;
    }
    @Override
    public void initView(View view) {
        edit_new_articel_title=(EditText) view.findViewById(R.id.edit_new_articel_title);
        edit_essay_text=(ImageEditText) view.findViewById(R.id.edit_essay_text);
        relative_sufter=(RelativeLayout) view.findViewById(R.id.relative_sufter);
        image_pic=(ImageView) view.findViewById(R.id.image_pic);
        img_finish_icon=(ImageView) view.findViewById(R.id.img_finish_icon);
        tv_add_essay=(TextView) view.findViewById(R.id.tv_add_essay);
        test_linear=(LinearLayout) view.findViewById(R.id.test_linear);
        test_edit=(EditText) view.findViewById(R.id.test_edit);
    }

    @Override
    public void doBusiness(Context mContext) {
        edit_essay_text.setVisibility(View.GONE);
    setListenerEditFocus(edit_new_articel_title);
        // Starts inserting at position 1, just after test_edit.
        DEITTEXT_VIEW_INDEX=test_edit.getId();
    setListenerEditFocus(test_edit);
        //编辑页面，将当前文章内容展示
        if (ifEdit==0){
            mPressenter.getArticleDetail(articleID);
        }
    }

    void setListenerEditFocus(EditText view){ //edit获取焦点
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v.getId()==R.id.edit_new_articel_title){
                    if(hasFocus){ //标题获取焦点，下面尾部不显示
                        relative_sufter.setVisibility(View.GONE);
                    }else{
                        relative_sufter.setVisibility(View.VISIBLE);
                    }
                }else{
                    // For a caption field the parent is its block, so the block's id becomes the
                    // insertion point and the next image lands right after this block.
                    View parent_view= (View) v.getParent();
                    DEITTEXT_VIEW_INDEX=parent_view.getId();
                }
            }
        });
    }
    @Override
    public void initListener() {
        super.initListener();
        image_pic.setOnClickListener(this);
        img_finish_icon.setOnClickListener(this);
        tv_add_essay.setOnClickListener(this);
    }
    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

   @Override
    public void onClick(View view) {
       if (view.getId()==R.id.img_finish_icon){
           //存在标题或内容提示是否保存
           String content =getArticleText();
           // Text in the title or the body brings up the save prompt; with both empty the screen
           // closes at once.
           if(edit_new_articel_title.getText().length()>0||content.length()>0){
                    showPoprwindow(content);
           }else{
               finish();
           }
       }else if (view.getId()==R.id.image_pic){
           openPhotos(1);
       }else if (view.getId()==R.id.tv_add_essay){ //发表
           // The title is checked before the body, and both must be non-empty before the presenter
           // is called.
           if(edit_new_articel_title.getText().length()<1){
               ToastUtils.failToast("请输入文章标题");
           }else{
               Log.d("gettext..text=",getArticleText());
               String content= getArticleText();
               if(content.length()<1){
                   ToastUtils.failToast("内容不能为空");
               }else{
                   // The last argument 1 marks publishing, as against 0 from the save prompt.
                   if(ifEdit==0){
                       mPressenter.updateArticleDetail(articleID,edit_new_articel_title.getText().toString(),content,1);
                   }else{
                       mPressenter.createArticle(edit_new_articel_title.getText().toString(),content,1);
                   }
               }
           }
       }
    }
    //获取文章内容
    private String getArticleText(){
        // Body format is test_edit text, then for each block "<br>" + image tag + "<br>" while its
        // image is present, then the block's text. Example: "Hi" plus a block with a.jpg and "Cap"
        // gives Hi<br><img alt="" src="a.jpg"><br>Cap.
        String str= test_edit.getText().toString();
   // Starts at child 1 because child 0 is test_edit; every later child must be a block
   // LinearLayout or the cast fails.
   for( int i=1;i<test_linear.getChildCount();i++){
       LinearLayout tLinear=(LinearLayout) test_linear.getChildAt(i);
       if(tLinear.getChildCount()>1) {
           str=str+"<br>"+     ((ImageView) tLinear.findViewById(R.id.img_image_pic)).getTag() + "<br>";
       }
     str=str+  ((EditText)tLinear.findViewById(R.id.edit_img)).getText().toString();
   }
      return str;
    }
    /**
     * dynamicView writes this into every image tag, so saved markup carries an empty alt
     * attribute.
     */
    public  static  String H5TAG="alt=\"\""; //h5识别删除图片用
    //选择图片
    private void  openPhotos(int num){
        // Opens the picker in multi mode capped at num images; the result comes back under
        // PICK_PHOTO.
        Intent intent = new Intent(getContext(), PhotoPickerActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("is_show_camera", true);
        // 选择模式
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        // 最大可选择图片数量
        intent.putExtra("max_num", num);
        startActivityForResult(intent, PICK_PHOTO);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO) {
            getContentResolver();
            if (resultCode == RESULT_OK) {
                List<String> result = data.getStringArrayListExtra("picker_result");
                if (result!=null&&result.size()>0){
                    // Only the first path is used, which matches the limit of one that onClick
                    // passes to openPhotos.
                    mFilePath=result.get(0);
                    if(mFilePath!=null)
                    mPressenter.uploadingPhotps(mFilePath);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the title or body has text, so the prompt shows instead of the
        // screen closing; otherwise default handling runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            String content =getArticleText();
            if(edit_new_articel_title.getText().length()>0||content.length()>0){
                showPoprwindow(content);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void showPoprwindow(final String content){
        // Acts as a toggle, so a call while the prompt is open only dismisses it.
        if(popwindow!=null&&popwindow.isShowing()){
            popwindow.dismiss();
        }else{
            // The first listener saves with type 0, using the body text captured when the prompt
            // opened; the second dismisses the prompt and closes the screen.
            popwindow=new DSSettingsPopwindow(getContext(), 5, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ifEdit==0){
                        mPressenter.updateArticleDetail(articleID,edit_new_articel_title.getText().toString(),content,0);
                    }else{
                        mPressenter.createArticle(edit_new_articel_title.getText().toString(),content,0);
                    }

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        popwindow.dismiss();
                    finish();
                }
            });
            popwindow.tv_first.setTextColor(getResources().getColor(R.color.border_golden));
            popwindow.showAtLocation(getWindow().getDecorView(),  Gravity.BOTTOM, 0,0);
        }
    }

    @Override
    public void getPhotos(String path) {
       //添加图片和文本框
        dynamicView(path,"");
    }

    //获取详情信息，进行赋值展示
    @Override
    public void loadArticleInfo(ArticleInfoBean.Data data) {
        edit_new_articel_title.setText(data.getTitle());
        //有内容
        if (data.getContent()!=null&&data.getContent().length()>0){
            // Example: Hi<br><img alt="" src="a.jpg"><br>Cap splits into Hi, the img tag and Cap.
            // Hi has no image, so it fills test_edit and i becomes 1. The tag at 1 followed by the
            // plain Cap then yields one block with a.jpg and caption Cap, and i jumps to 3.
            String[] strs=data.getContent().split("<br>");
            int i=0;
            // A first segment holding an img tag is treated as image markup, not as leading text.
            if(strs.length>0&&getImgSrc(strs[0]).isEmpty()){
                i++;
                test_edit.setText( strs[0]); //第一个edit展示的内容
            }
            if(strs.length>i){ //content有图片和文字
                while(i<strs.length){
                    // An image segment followed by a plain segment becomes one block with that
                    // text as its caption; a plain segment at i with no image is skipped one step.
                    if(strs.length>i+1&&getImgSrc(strs[i+1]).isEmpty()){ //内容加图片
                        List<String> mgPath=getImgSrc(strs[i]);
                        if(mgPath!=null&&mgPath.size()>0){
                            dynamicView(mgPath.get(0),strs[i+1]);
                            i=i+2;
                        }else{
                            i++;
                        }
                    }else{
                        // The next segment is another image or there is none, so this image gets
                        // an empty caption. split drops trailing empty strings, so a body that
                        // ends in an image with an empty caption ends here.
                        List<String> mgPath=getImgSrc(strs[i]);
                        if(mgPath!=null&&mgPath.size()>0){
                            dynamicView(mgPath.get(0),"");
                        }
                        i++;
                    }
                }
            }
        }
    }
    /**
     * Returns the src value of each img tag in order, or an empty list when there are none, never
     * null. Tag and attribute names match only in all lowercase or all uppercase, and the value
     * may sit in double or single quotes.
     */
    public static List<String> getImgSrc(String content) {
        List<String> list = new ArrayList<>();
        Pattern p_img;
        Matcher m_img;
        boolean result_img = false;
        String IMGURL = "(src|SRC)=(\"|')(.*?)(\"|')";
        p_img = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
        m_img = p_img.matcher(content);
        result_img = m_img.find();
        if (result_img) {
            while (result_img) {
                //获取到匹配的<img />标签中的内容
                String str_img = m_img.group(2);
                Pattern p_src;
                Matcher m_src;
                p_src = Pattern.compile(IMGURL);
                m_src = p_src.matcher(str_img);
                if (m_src.find()) {
                    String str_src = m_src.group(3);
                    list.add(str_src);
                }
                result_img = m_img.find();
            }
        }
        return list;
    }

    /**
     * Returns the position just after the child whose id matches, so a match at child 2 gives 3;
     * with no match it returns 1, which places the block right after test_edit.
     */
    private int getChildIndex(LinearLayout indexView,int id){
        int i=1;
        for(int in=0;in<indexView.getChildCount();in++){
            if(indexView.getChildAt(in).getId()==id){
                return i=in+1;
            }
        }
        return i;
    }

    private  void getEditSelectFocus(EditText ed){
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.requestFocus();
        ed.findFocus();
        // Reattaches the focus listener, so focusing this field moves the insertion point to its
        // block.
        setListenerEditFocus(ed);
    }
    //图片压缩，并按屏幕宽度缩放
    public Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
     DisplayMetrics dm= getResources().getDisplayMetrics();
     int w_screen= dm.widthPixels;
     int w_width= w_screen;
     int b_width=  bitmap.getWidth();
     int b_height=bitmap.getHeight();
     int w_height=(w_width * b_height) / b_width;  //高
         bitmap=  Bitmap.createScaledBitmap(bitmap, w_width, w_height, false);
     return bitmap;
    }
    /**
     * Takes the smaller of the rounded height and width ratios, so neither side shrinks far below
     * the request. For example, 4000x3000 against 1000x1000 gives ratios 3 and 4, so 3; an image
     * within the request keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void uploadSucceed() {
        // Closes the editor once the presenter reports success.
        ToastUtils.sucessToast("操作成功");
            finish();
    }
    //动态创建view(图片加文本框)
   private void dynamicView(String imgPath,String text){
       // Inflated without a parent; it is added to test_linear further down.
       final LinearLayout view= (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_img_edit,null);
       Date d=new Date();
       // Each block gets its own id, so blocks added in the same second stay apart.
       int id= View.generateViewId();
       view.setId(id);
      final ImageView img=(ImageView)view.findViewById(R.id.img_image_pic);
     final EditText edit=(EditText)view.findViewById(R.id.edit_img);
       final RelativeLayout rel= (RelativeLayout) view.findViewById(R.id.relative_essay_img);
       final ImageView img_delect= (ImageView) view.findViewById(R.id.img_delect_pic);
       edit.setText(text);
       GlideUtil.display(getContext(), imgPath).into(img);
       // The tag holds the markup getArticleText writes for this image.
       img.setTag("<img " +H5TAG+" src=\""+imgPath +"\">");
       //移出当前图片
        img_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only rel, the image part, and keeps the caption, so the block is left
                // with a single child.
                view.removeView(rel);
            }
        });
       edit.setOnKeyListener(new View.OnKeyListener() {
           @Override
           public boolean onKey(View v, int keyCode, KeyEvent event) {
             if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN){  //按下删除键时记录光标位置
                 ACTION_DOWN_index=edit.getSelectionStart();
                 return false;
             }
              if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_UP){ //删除键，移出原来的view
                  int index=edit.getSelectionStart();
                  // Delete pressed and released at position 0 of the caption merges this block
                  // into the field above: the caption text is appended there and this block is
                  // removed.
                  if(ACTION_DOWN_index==index&&index==0&&ACTION_DOWN_index==0){
                       mEditTextStr=edit.getText().toString();
                      LinearLayout mLinear=(LinearLayout) edit.getParent();
                      // The block's tag is its position in test_linear, which the renumbering
                      // loops keep current.
                      mIndex= (Integer) mLinear.getTag();
                      test_linear.removeView(view);  //移出原来位置上的值
                      if(mIndex>0&&test_linear.getChildCount()>(mIndex-1)&&test_linear.getChildAt(mIndex-1)!=null){

                          EditText  viewedit;
                          // Above position 1 the previous child is a block whose last child is its
                          // caption; at position 1 it is test_edit itself.
                          if (mIndex>1){
                              LinearLayout linearviwe= (LinearLayout) test_linear.getChildAt(mIndex-1);
                              viewedit= (EditText) linearviwe.getChildAt(linearviwe.getChildCount()-1);
                          }else {
                               viewedit= (EditText) test_linear.getChildAt(mIndex-1);
                          }
                          String deitStr=viewedit.getText().toString();
                          // Example: previous text Hi and removed caption Cap give HiCap, with the
                          // cursor at 2, the join point.
                          viewedit.setText(deitStr+mEditTextStr);
                          viewedit.setSelection(deitStr.length());
                          getEditSelectFocus(viewedit);
                      }
                      // Renumbers so each child's tag again equals its index after the removal.
                      for(int i=0;i<test_linear.getChildCount();i++){
                          View viewid=test_linear.getChildAt(i);
                          viewid.setTag(i);
                      }
                  }
             }
               return false;
           }
       });
       getEditSelectFocus(edit); //设置编辑框获取焦点
       relative_sufter.setVisibility(View.VISIBLE);
       //获取插入位置
       int index=getChildIndex(test_linear,DEITTEXT_VIEW_INDEX);
       if(index>0){
           test_linear.addView(view,index);
       }else{
           test_linear.addView(view);
       }
       // Tags must match indices so the delete merge can find the previous field.
       for(int i=0;i<test_linear.getChildCount();i++){
           View viewid=test_linear.getChildAt(i);
           viewid.setTag(i);
       }
       // The next image goes after this new block, so loaded or picked images keep their order.
       DEITTEXT_VIEW_INDEX=view.getId();
   }

}
