// 控制台表单: 以 ajax 提交 form, 把应答显示在其后的 <pre class="answer"> 中
document.addEventListener('submit', function (e) {
    var form = e.target;
    if (!form.classList.contains('ajax')) {
        return;
    }
    e.preventDefault();
    var data = new URLSearchParams(new FormData(form));
    var get = (form.getAttribute('method') || 'post').toLowerCase() === 'get';
    var url = form.getAttribute('action') + (get ? '?' + data : '');
    fetch(url, get ? {} : {method: 'POST', body: data, headers: {'X-Requested-With': 'XMLHttpRequest'}})
        .then(function (r) { return r.text(); })
        .then(function (text) {
            var out = form.querySelector('pre.answer');
            try { out.textContent = JSON.stringify(JSON.parse(text), null, 2); } catch (x) { out.textContent = text; }
            if (form.dataset.next && text.indexOf('"result":0') >= 0) {
                location.href = form.dataset.next;
            }
        });
});
