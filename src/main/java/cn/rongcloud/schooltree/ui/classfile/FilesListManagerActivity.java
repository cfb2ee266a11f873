/*
 * Shows a file detail screen with one button that hands the "fileurl" intent extra to the system
 * as an ACTION_VIEW intent. It also has a suffix matcher, and open, which uses it to choose an
 * OpenFiles intent for a local file from extension lists kept in resource arrays.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.ui.PublicBaseActivity;
import cn.rongcloud.schooltree.utils.OpenFiles;

import java.io.File;

/**
 * 文件详情界面，点击后交给系统打开文件地址
 */
public class FilesListManagerActivity extends PublicBaseActivity {
	 RelativeLayout titleTop;
	 /**
	  * URL from the "fileurl" extra, read once in onCreate and parsed again on each click.
	  */
	 String pathurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_files_list_manager);

		setTitle("文件详情");
		TextView txtaddhomework = (TextView) findViewById(R.id.AddSubimtHomeWork);
		txtaddhomework.setVisibility(View.INVISIBLE);
		pathurl = getIntent().getStringExtra("fileurl");
		
		TextView _downlog = (TextView) findViewById(R.id.rl_down_log);
		
		_downlog.setOnClickListener(new View.OnClickListener() {

    	@Override
		public void onClick(View v) {
			// The string is parsed as it is and given to whichever app handles ACTION_VIEW for
			// that URI; Android throws ActivityNotFoundException when no app can handle it.
			Uri uri = Uri.parse(pathurl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);;
		}
	});
	}

	/**
     * 判断字符串是否以数组中任一后缀结尾.
     * 
     * @param checkItsEnd
     * @param fileEndings
     * @return
     */
    public boolean checkEndsWithInStringArray(String checkItsEnd,
            String[] fileEndings) {
        // A case-sensitive endsWith check that returns on the first match: "report.pdf" against
        // {".doc", ".pdf"} is true, and an empty array gives false.
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }
    
    /**
     * Checks the file's path against the arrays in a fixed order (image, web text, package, audio,
     * video, text, pdf, word, excel, ppt) and starts the first matching intent; a suffix found in
     * two arrays goes to the earlier one, and no match starts nothing.
     */
    private void open(File param) {
        String end = param.toString();
        
        if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingImage))) {

            startActivity(OpenFiles.getImageFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingWebText))) {

            startActivity(OpenFiles.getHtmlFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPackage))) {

            startActivity(OpenFiles.getApkFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingAudio))) {

            startActivity(OpenFiles.getAudioFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingVideo))) {

            startActivity(OpenFiles.getVideoFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingText))) {

            startActivity(OpenFiles.getTextFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPdf))) {

            startActivity(OpenFiles.getPdfFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingWord))) {

            startActivity(OpenFiles.getWordFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingExcel))) {

            startActivity(OpenFiles.getExcelFileIntent(param));
        } else if (checkEndsWithInStringArray(end, getResources().getStringArray(R.array.fileEndingPPT))) {

            startActivity(OpenFiles.getPPTFileIntent(param));
        }
    }
}
