/*
 * One bookstore module: a ModuleBean giving its display name and an integer templateId, plus a
 * list of DataBean entries, each with a poster image, a link url and a bid. Every field is private
 * behind getters, and all but the entry's bid also have setters.
 */
package com.galnolix.sugeng.model.bean;

import java.util.List;

public class BookStore {
    private ModuleBean module;
    private List<DataBean> data;

    public ModuleBean getModule() {
        return module;
    }

    public void setModule(ModuleBean module) {
        this.module = module;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Module header: display name and template id.
     */
    public static class ModuleBean {
        private String name;
        private int templateId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }
    }

    /**
     * One entry; bid has only a getter, while poster and url can also be set.
     */
    public static class DataBean {
        private String poster;
        private String url;
        private String bid;

        public String getBid() {
            return bid;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
