package cn.rongcloud.schooltree.ui.photo.morephoto;

import cn.rongcloud.schooltree.ui.photo.AddPhotosActivity;

/**
 * The add-photos screen that PhotosListActivity opens: AddPhotosActivity under the name it calls.
 */
public class AddMorePhotosActivity extends AddPhotosActivity {
}
