/* Stand-in for xUtils 2, which no registry reachable here serves: hands on to httpmime. */
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
